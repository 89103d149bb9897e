package viewtag;

import androidx.appcompat.view.menu.c_2;

/**
 * Subclass of c_2 with no members, used as the default menu info.
 */
final class PlainMenuInfo extends c_2 {

}
