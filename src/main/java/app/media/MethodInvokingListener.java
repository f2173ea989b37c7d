/*
 * Each Android view callback looks up a handler method by a configured name and the callback's
 * exact parameter types, invokes it with the callback's arguments and prints any exception instead
 * of passing it on. A null handler makes most callbacks do nothing, while onLongClick returns
 * false and onItemLongClick throws ListenerException. The two long-click callbacks turn the
 * handler's return value into their consumed flag.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

// Forwards view callbacks to methods of the handler object, looked up by name via reflection.
public final class MethodInvokingListener implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener
{
    /**
     * Set by the caller after construction; a name left null makes getDeclaredMethod throw
     * NullPointerException, which is caught and printed, so that callback then does nothing.
     */
    public String clickMethodName;
    public String longClickMethodName;
    public String itemClickMethodName;
    public String itemLongClickMethodName;
    public String itemSelectedMethodName;
    public String nothingSelectedMethodName;
    public final Object handler;

    @Override
    public final void onClick(View view)
    {
        if (handler != null)
            try
            {
                // getDeclaredMethod searches only methods declared in the handler's own runtime
                // class, not inherited ones; setAccessible is never called, so a handler method
                // not accessible from here fails in invoke and the failure is only printed.
                Method method = handler.getClass().getDeclaredMethod(clickMethodName, View.class);
                if (method == null)
                    throw new ListenerException((new StringBuilder()).append("no such method:").append(clickMethodName).toString());
                method.invoke(handler, new Object[]
                        {
                            view
                        });
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if (handler != null)
            try
            {
                // The int position and long id are boxed into the argument array and unboxed by
                // invoke to fit the int.class and long.class parameters.
                Method method = handler.getClass().getDeclaredMethod(itemClickMethodName, AdapterView.class, View.class, int.class, long.class);
                if (method == null)
                    throw new ListenerException((new StringBuilder()).append("no such method:").append(itemClickMethodName).toString());
                method.invoke(handler, new Object[]
                        {
                            adapterview, view, i, l
                        });
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Unlike the other callbacks, a missing handler here is raised to the caller rather than
        // ignored.
        if(handler == null) {
            throw new ListenerException("invokeItemLongClickMethod: handler is null :");
        } else {
            boolean consumed = false;

            try {
                Method method;
                if((method = handler.getClass().getDeclaredMethod(itemLongClickMethodName, AdapterView.class, View.class, int.class, long.class)) == null) {
                    throw new ListenerException((new StringBuilder()).append("no such method:").append(itemLongClickMethodName).toString());
                }

                Object result;
                // The result is read as text: Boolean.TRUE or the string "TRUE" give true, while a
                // void method's null result, any other value or a thrown exception leave consumed
                // false.
                if((result = method.invoke(handler, new Object[]{adapterView, view, position, id})) != null) {
                    consumed = Boolean.parseBoolean(result.toString());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return consumed;
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        if(handler != null) {
            try {
                Method method;
                if((method = handler.getClass().getDeclaredMethod(this.itemSelectedMethodName, AdapterView.class, View.class, int.class, long.class)) == null) {
                    throw new ListenerException((new StringBuilder()).append("no such method:").append(this.itemSelectedMethodName).toString());
                }

                method.invoke(this.handler, new Object[]{adapterView, view, position, id});
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    @Override
    public final boolean onLongClick(View view)
    {
        if ( handler == null) {
            // Returning false tells the view the long click was not consumed.
            return false;
        } else {
            boolean consumed = false;
            try {
                Method method;
                if((method = handler.getClass().getDeclaredMethod(longClickMethodName,  View.class)) == null) {
                    throw new ListenerException((new StringBuilder()).append("no such method:").append(longClickMethodName).toString());
                }

                Object result;
                if((result = method.invoke(handler, new Object[]{view})) != null) {
                    consumed = Boolean.parseBoolean(result.toString());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return consumed;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {

        if(handler != null) {
            try {
                Method method;
                if((method = handler.getClass().getDeclaredMethod(nothingSelectedMethodName, AdapterView.class)) == null) {
                    throw new ListenerException((new StringBuilder()).append("no such method:").append(this.nothingSelectedMethodName).toString());
                }

                // Called with only the AdapterView, matching the single AdapterView parameter
                // looked up above.
                method.invoke(handler, new Object[]{adapterview});
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }

    }

    /**
     * The handler is fixed here; the method names are filled in afterwards.
     */
    public MethodInvokingListener(Object obj)
    {
        handler = obj;
    }
}
