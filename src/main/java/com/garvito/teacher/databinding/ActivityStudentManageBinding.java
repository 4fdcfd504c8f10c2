/*
 * Gives typed access to the student-management screen's views and shows one teacher's name and
 * head image. setTeacher stores the teacher, sets dirty bit 0x1 and schedules a rebind through the
 * base class. executeBindings later takes and clears the dirty bits, then copies the name and
 * image URL into the views. The flags are read and written under the instance lock, so a set that
 * lands between the read and the clear is not lost.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garvito.teacher.BR;
import com.garvito.teacher.R;
import com.garvito.teacher.model.TeacherVO;
import com.garvito.teacher.utils.ImageExtKt;

/** Written in the shape of generated code for res/layout/activity_student_manage.xml (root tag "layout/activity_student_manage_0"). */
public class ActivityStudentManageBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView editorBtn;
    @NonNull public final TextView cancleBtn;
    @NonNull public final TextView searchStuent;
    @NonNull public final ImageView teacherHead;
    @NonNull public final TextView teacherName;
    @NonNull public final LinearLayout sectionLayout;
    @NonNull public final RecyclerView recycleView;
    @NonNull public final Button addStudentBtn;
    @Nullable private TeacherVO mTeacher;
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x2. For example,
     * after setTeacher it is 0x3 until executeBindings reads it and resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;   // 0x1: teacher, 0x2: invalidateAll

    public ActivityStudentManageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.editorBtn = root.findViewById(R.id.editor_btn);
        this.cancleBtn = root.findViewById(R.id.cancle_btn);
        this.searchStuent = root.findViewById(R.id.search_stuent);
        this.teacherHead = root.findViewById(R.id.teacher_head);
        this.teacherName = root.findViewById(R.id.teacher_name);
        this.sectionLayout = root.findViewById(R.id.section_layout);
        this.recycleView = root.findViewById(R.id.recycle_view);
        this.addStudentBtn = root.findViewById(R.id.add_student_btn);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTeacher(@Nullable TeacherVO teacher) {
        this.mTeacher = teacher;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.teacher);
        super.requestRebind();
    }
    @Nullable public TeacherVO getTeacher() { return mTeacher; }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the teacher variable is accepted, and its value must be a TeacherVO or the cast
        // throws. Any other id returns false, so the caller knows nothing was set.
        if (BR.teacher == variableId) { setTeacher((TeacherVO) variable); return true; }
        return false;
    }
    @Override protected void executeBindings() {
        long dirty;
        synchronized (this) { dirty = mDirtyFlags; mDirtyFlags = 0; }
        // Either bit alone is enough to redraw. If the teacher is null, nothing is written and the
        // views keep what they last showed. The image goes through setImgUrl with the URL exactly
        // as stored.
        if ((dirty & 0x3L) != 0 && mTeacher != null) {
            teacherName.setText(mTeacher.getName());
            ImageExtKt.setImgUrl(teacherHead, mTeacher.getHeadPortrait());
        }
    }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
    /**
     * Assigns rather than ORs, so a pending 0x1 is dropped. The next pass still redraws because
     * 0x2 satisfies the same 0x3 mask.
     */
    @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
