/*
 * A zero-argument Kotlin function object. When invoked, it dismisses the loading indicator of the
 * settings activity it was built with and returns Unit.
 */
package app.car.control;

import com.priledor.mycar.car.CarSettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsInitLambda extends Lambda implements Function0 {
    public final CarSettingActivity activity;

    public SettingsInitLambda(CarSettingActivity carSettingActivity) {
        super(0);
        this.activity = carSettingActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.dismissLoading();
        return Unit.INSTANCE;
    }
}
