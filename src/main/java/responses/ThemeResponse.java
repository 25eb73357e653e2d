package responses;

import com.dalteza.fusionapplication.data.model.ThemeModelResponseData;

/** The served theme: status ("error" on failure), message and the theme data. */
public class ThemeResponse {
    public String status;
    public String message;
    public ThemeModelResponseData data;
}
