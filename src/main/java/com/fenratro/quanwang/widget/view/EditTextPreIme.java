/*
 * EditText that reports the back key to a listener before the input method sees it.
 * dispatchKeyEventPreIme runs ahead of the soft keyboard, so a back press that would otherwise
 * only close the keyboard still reaches the listener.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextPreIme extends EditText {

    /**
     * Null until setListener is called; a back press with no listener is simply passed on.
     */
    private onKeyBackOnClickListener listener;

    public EditTextPreIme(Context context)
    {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        // 输入法弹出时拦截返回键抬起事件并通知监听器
        if(event.getAction() == KeyEvent.ACTION_UP&&this.getContext()!=null) {

         // Only the key-up half of the press is checked, so the listener fires once per back press
         // rather than on both down and up.
         InputMethodManager im = (InputMethodManager) this.getContext().getSystemService(this.getContext().INPUT_METHOD_SERVICE);
                       // isActive() with no argument is true when any view is the input method's
                       // current target, not necessarily this one.
                       if(im.isActive()){
                           if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                               if(listener!=null){
                                   listener.onKeyBack();
                               }
                           }
                       }

        }
        // The event is always passed on, so the keyboard still closes normally after the listener
        // runs.
        return super.dispatchKeyEventPreIme(event);
    }

    public interface onKeyBackOnClickListener{
        public void onKeyBack();
    }

    public onKeyBackOnClickListener getListener() {
        return listener;
    }

    public void setListener(onKeyBackOnClickListener listener) {
        this.listener = listener;
    }
}
