/*
 * Builds a tree-view node showing a single section title, putting the node's String value straight
 * into the section text view.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.unnamed.b.atv.model.TreeNode;

public class SecondChildViewHolder extends TreeNode.BaseNodeViewHolder<String> {

    public SecondChildViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, String value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated view has no parent, so the tree view that receives it decides its layout
        // params.
        final View view = inflater.inflate(R.layout.item_course_section, null, false);
        TextView tv_section = view.findViewById(R.id.tv_section);
        tv_section.setText(value);
        return view;
    }

}
