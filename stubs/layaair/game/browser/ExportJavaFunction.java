/*
 * Stand-in for the Laya player's bridge to JS, which cannot be had here: only what this project
 * calls. There is no JS; what would reach it is kept, oldest first, so a run can read it.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    /** Each value passed to JS, as text. */
    public static final List<String> toJs = new ArrayList<>();

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        // Ignores cls and method and keeps only the value as text; the Laya player would deliver
        // the value to that JS callback.
        toJs.add(String.valueOf(value));
    }
}
