/*
 * Gives typed access to the student list screen's toolbar, search box and list, each found once by
 * id when the binding is built. The layout has no binding variables, so setVariable turns down
 * every id, executeBindings writes nothing, and nothing is ever pending; callers use the binding
 * only to reach the views.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garvito.teacher.R;

/** Written in the shape of generated code for res/layout/activity_student_list.xml (root tag "layout/activity_student_list_0"). */
public class ActivityStudentListBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final EditText searchEdit;
    @NonNull public final RecyclerView recycleView;

    public ActivityStudentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.searchEdit = root.findViewById(R.id.search_edit);
        this.recycleView = root.findViewById(R.id.recycle_view);
        // Clears the layout tag that chose this binding class for the view. setRootTag then
        // records this binding on the root, so the binding can be found again from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected void executeBindings() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public void invalidateAll() { requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
