/*
 * Calls a named public method that takes one MenuItem on an owner object whenever the item is
 * clicked. The method is looked up once in the constructor and invoked by reflection on each
 * click.
 */
package app.actionmode;

import android.view.InflateException;
import android.view.MenuItem;

import java.lang.reflect.Method;

final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener
{
    private static final Class[] PARAM_TYPES;
    private Method mMethod;
    private Object mRealOwner;
    
    static {
        PARAM_TYPES = new Class[] { MenuItem.class };
    }
    
    public MenuItemClickHandler(final Object mRealOwner, final String methodName) {
        this.mRealOwner = mRealOwner;
        final Class<?> class1 = mRealOwner.getClass();
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is MenuItem. Any other outcome ends in the InflateException below, with the lookup
            // failure as its cause.
            this.mMethod = class1.getMethod(methodName, (Class[])MenuItemClickHandler.PARAM_TYPES);
        }
        catch (Exception e) {
            final InflateException ex = new InflateException(new StringBuilder("Couldn't resolve menu item onClick handler ").append(methodName).append(" in class ").append(class1.getName()).toString());
            ex.initCause(e);
            throw ex;
        }
    }
    
    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        try {
            // A method returning primitive boolean decides whether the click is consumed. Any
            // other return type counts as consumed and gives true.
            if (this.mMethod.getReturnType() == Boolean.TYPE) {
                return (boolean)this.mMethod.invoke(this.mRealOwner, new Object[] { menuItem });
            }
            this.mMethod.invoke(this.mRealOwner, new Object[] { menuItem });
            return true;
        }
        catch (Exception ex) {
            // Failures from the call, including exceptions the handler itself throws, come out
            // unchecked.
            throw new RuntimeException(ex);
        }
    }
}
