/*
 * Binds one class row of a receive-object list: a check box labelled with the class and a nested
 * student list. setClassVo stores the class, sets bit 0x1 and schedules a rebind. executeBindings
 * takes and clears the flags under the lock and writes the label, tick state and label colour.
 * WorkReceiveObjectItemSubBinding extends this pass with an enabled state.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garvito.teacher.BR;
import com.garvito.teacher.R;
import com.garvito.teacher.adapter.ClassVo;

/** Written in the shape of generated code for res/layout/work_receive_object_item.xml (root tag "layout/work_receive_object_item_0"). */
public class WorkReceiveObjectItemBinding extends ViewDataBinding {
    @NonNull public final CheckBox objCheckBox;
    @NonNull public final RecyclerView studentList;
    /**
     * Protected so the subclass can read the same class after the base pass.
     */
    @Nullable protected ClassVo mClassVo;
    private long mDirtyFlags = 0xffffffffffffffffL;   // 0x1: classVo, 0x2: invalidateAll

    public WorkReceiveObjectItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.objCheckBox = root.findViewById(R.id.objCheckBox);
        this.studentList = root.findViewById(R.id.student_list);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setClassVo(@Nullable ClassVo classVo) {
        this.mClassVo = classVo;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.classVo);
        super.requestRebind();
    }
    @Nullable public ClassVo getClassVo() { return mClassVo; }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value must be a ClassVo or the cast throws. Other ids return false.
        if (BR.classVo == variableId) { setClassVo((ClassVo) variable); return true; }
        return false;
    }
    /** The box shows the class name, ticked with the class; the name is coloured while some of its students are ticked. */
    @Override protected void executeBindings() {
        long dirty;
        synchronized (this) { dirty = mDirtyFlags; mDirtyFlags = 0; }
        if ((dirty & 0x3L) != 0 && mClassVo != null) {
            objCheckBox.setText(mClassVo.getName());
            // isCheck() is read once per pass. Since nothing listens for changes to it, flipping
            // it later does not retick the box until the next setClassVo or invalidateAll.
            objCheckBox.setChecked(mClassVo.isCheck().get());
            // For example, getChildCheck() true gives select_color and false gives gray_33. The
            // colour resource is resolved against the root view's context on each pass.
            objCheckBox.setTextColor(ContextCompat.getColor(getRoot().getContext(), mClassVo.getChildCheck() ? R.color.select_color : R.color.gray_33));
        }
    }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
    @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
