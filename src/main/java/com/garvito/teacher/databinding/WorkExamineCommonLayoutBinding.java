/*
 * Adds one result text view to the shared comment-box binding. The view is found by id after the
 * parent constructor has located the shared views and scheduled the first rebind. Content binding
 * is inherited unchanged, and the result view is never written here.
 */
package com.garvito.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.garvito.teacher.R;

/** Written in the shape of generated code for res/layout/work_examine_common_layout.xml (root tag "layout/work_examine_common_layout_0"): the student's result above the comment views. */
public class WorkExamineCommonLayoutBinding extends WorkBackRedoCommonLayoutBinding {
    @NonNull public final TextView result;

    public WorkExamineCommonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.result = root.findViewById(R.id.result);
    }

    /**
     * Inflates the examine layout rather than the shared one, again with no parent, so the caller
     * attaches getRoot().
     */
    @NonNull public static WorkExamineCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.work_examine_common_layout, null, false);
    }
}
