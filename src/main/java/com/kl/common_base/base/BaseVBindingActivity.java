package com.kl.common_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base activity that inflates the ViewBinding named by the subclass's type argument, sets it as
 * the content view and then calls init().
 */
public abstract class BaseVBindingActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB mVBinding;

    /**
     * Called from onCreate once mVBinding is the content view.
     */
    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVBinding = inflateBinding();
        setContentView(mVBinding.getRoot());
        init();
    }

    /**
     * Walks up from the concrete class to the first generic superclass whose type argument is a
     * ViewBinding (e.g. BaseActivity<ActivityMainBinding>) and calls its static inflate.
     */
    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != BaseVBindingActivity.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            Method inflate = ((Class<?>) arg).getMethod("inflate", LayoutInflater.class);
                            return (VB) inflate.invoke(null, getLayoutInflater());
                        } catch (Exception e) {
                            throw new IllegalStateException("Cannot inflate " + arg, e);
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " names no ViewBinding type");
    }
}
