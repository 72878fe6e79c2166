/*
 * Binder that hands a bound client the ScreenRecorderService it was constructed with.
 */
package screenrecord;

import android.os.Binder;

import ru.quavilio.jalvevia.videorecord.ScreenRecorderService;

public final class RecorderBinder extends Binder {
    public final ScreenRecorderService service;

    public RecorderBinder(ScreenRecorderService service) {
        this.service = service;
    }
}
