/*
 * Adapts the car service to CarServiceListener, so that an exit request arriving through the
 * listener calls the service's exitApplication.
 */
package app.car.control;

import app.service.listener.CarServiceListener;
import com.priledor.mycar.car.CarService;

public final class ServiceCallback implements CarServiceListener {
    public final CarService carService;

    public ServiceCallback(CarService service) {
        this.carService = service;
    }

    @Override
    public void onExitRequested() {
        carService.exitApplication();
    }
}
