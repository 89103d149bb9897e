package viewtag;

import app.theme.ThemeOrCallback;

/**
 * Subclass of ThemeOrCallback with no members, used as the default menu info.
 */
final class PlainMenuInfo extends ThemeOrCallback {

}
