/*
 * Gives the activity_main layout's toolbar, two RecyclerViews and publish button as fields; it
 * declares no variables, so every binding hook is empty.
 */
package com.garvito.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garvito.teacher.R;

/** Written in the shape of generated code for res/layout/activity_main.xml (root tag "layout/activity_main_0"). */
public class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView workList;
    @NonNull public final RecyclerView classList;
    @NonNull public final Button publishBtn;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are tracked, so onFieldChange has nothing to receive.
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.workList = root.findViewById(R.id.work_list);
        this.classList = root.findViewById(R.id.class_list);
        this.publishBtn = root.findViewById(R.id.publish_btn);
        // Clears the checked layout tag and ties the root to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every variable id is refused, since this binding has none.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected void executeBindings() { }
    /**
     * Nothing is ever pending, so executePendingBindings has no work.
     */
    @Override public boolean hasPendingBindings() { return false; }
    @Override public void invalidateAll() { requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Inflates through DataBindingUtil, which reaches DataBinderMapperImpl: the root's tag must be
     * "layout/activity_main_0" or it throws, and then this class's constructor runs.
     */
    @NonNull public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot);
    }
}
