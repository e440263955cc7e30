package app.video.timing;

public class FrameTimer {

    public long startTime = System.currentTimeMillis();
    public long frameInterval = 33;
    public long nextFrameTime = 33;

    // Returns false once the elapsed time has passed the next frame time (and schedules the following one), true otherwise.
    public boolean isFrameDue() {
        long nextFrame = this.nextFrameTime;
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (nextFrame < elapsed) {
            this.nextFrameTime = nextFrame + this.frameInterval;
            return false;
        }
        return true;
    }

    /**
     * Restarts timing from now. The argument must be nonzero because the interval is 1000 / i: 30
     * gives 33 ms, 60 gives 16 ms.
     */
    public void setFrameRate(int i) {
        this.startTime = System.currentTimeMillis();
        long interval = 1000 / i;
        this.frameInterval = interval;
        this.nextFrameTime = interval;
    }
}
