package app.car.control;

import com.priledor.mycar.car.CarService;

/**
 * Holds the service so delayed tasks can reach it.
 */
public class CarServiceCallback implements CarLanCommManager.CommCallback {
    public final CarService carService;

    public CarServiceCallback(CarService service) {
        this.carService = service;
    }
}
