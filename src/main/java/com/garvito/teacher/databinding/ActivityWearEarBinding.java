/*
 * Gives typed access to the wear-ear screen's toolbar, unit list and publish button, looked up by
 * id once at construction. No variables are bound: setVariable rejects every id, and
 * executeBindings is empty.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garvito.teacher.R;

/** Written in the shape of generated code for res/layout/activity_wear_ear.xml (root tag "layout/activity_wear_ear_0"). */
public class ActivityWearEarBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView unitList;
    @NonNull public final Button publishBtn;

    public ActivityWearEarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.unitList = root.findViewById(R.id.unit_list);
        this.publishBtn = root.findViewById(R.id.publish_btn);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected void executeBindings() { }
    /**
     * Always false, because no variable can ever be dirty.
     */
    @Override public boolean hasPendingBindings() { return false; }
    /**
     * Only schedules a rebind; since executeBindings is empty, that rebind leaves the screen
     * unchanged.
     */
    @Override public void invalidateAll() { requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
