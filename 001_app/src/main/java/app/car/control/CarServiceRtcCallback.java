/*
 * Ties a CarService to the CarRtcHelper callback type, keeping the service in a final field.
 */
package app.car.control;

import com.priledor.mycar.car.CarService;

import app.rtc.CarRtcHelper;

public class CarServiceRtcCallback implements CarRtcHelper.CarHelperCallback {
	public final CarService carService;

	public CarServiceRtcCallback(CarService carService) {
		this.carService = carService;
	}
}
