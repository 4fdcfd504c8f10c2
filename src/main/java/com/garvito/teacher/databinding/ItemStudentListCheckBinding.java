/*
 * Binds one row of a checkable student list: check box, head image, name and mobile. setSamplevo
 * stores the student, sets dirty bit 0x1 and schedules a rebind. On the next pass, executeBindings
 * reads and clears the flags under the lock. It then fills the texts and image and decides whether
 * the check box is shown at all.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garvito.teacher.BR;
import com.garvito.teacher.R;
import com.garvito.teacher.ui.student_manager.SampleStudentOv;
import com.garvito.teacher.utils.ImageExtKt;

/** Written in the shape of generated code for res/layout/item_student_list_check.xml (root tag "layout/item_student_list_check_0"). */
public class ItemStudentListCheckBinding extends ViewDataBinding {
    @NonNull public final CheckBox check;
    @NonNull public final ImageView headerImg;
    @NonNull public final TextView studentName;
    @NonNull public final TextView studentMobile;
    @Nullable private SampleStudentOv mSamplevo;
    private long mDirtyFlags = 0xffffffffffffffffL;   // 0x1: samplevo, 0x2: invalidateAll

    public ItemStudentListCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.check = root.findViewById(R.id.check);
        this.headerImg = root.findViewById(R.id.header_img);
        this.studentName = root.findViewById(R.id.student_name);
        this.studentMobile = root.findViewById(R.id.student_mobile);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The row is not redrawn at once. The views change only when the base class runs
     * executeBindings.
     */
    public void setSamplevo(@Nullable SampleStudentOv samplevo) {
        this.mSamplevo = samplevo;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.samplevo);
        super.requestRebind();
    }
    @Nullable public SampleStudentOv getSamplevo() { return mSamplevo; }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value must be a SampleStudentOv or the cast throws. Every other variable id is
        // refused with false.
        if (BR.samplevo == variableId) { setSamplevo((SampleStudentOv) variable); return true; }
        return false;
    }
    @Override protected void executeBindings() {
        long dirty;
        synchronized (this) { dirty = mDirtyFlags; mDirtyFlags = 0; }
        // A null student leaves the row's previous texts, image and check box state untouched.
        // This matters when a recycled row is bound to nothing.
        if ((dirty & 0x3L) != 0 && mSamplevo != null) {
            // getHint() true hides the box with GONE, so it also gives up its space; false shows
            // it.
            check.setVisibility(mSamplevo.getHint() ? View.GONE : View.VISIBLE);
            studentName.setText(mSamplevo.getName());
            studentMobile.setText(mSamplevo.getMobile());
            // The head image URL is handed to setImgUrl exactly as stored, including when it is
            // null.
            ImageExtKt.setImgUrl(headerImg, mSamplevo.getHeadPortrait());
        }
    }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
    @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
