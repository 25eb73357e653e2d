package observable;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ThemeResponse from ApiManager.fetchTheme and getTheme. */
public class ThemeObservable extends DataObservable {

    private static final ThemeObservable INSTANCE = new ThemeObservable();

    public static ThemeObservable getInstance() {
        return INSTANCE;
    }
}
