/*
 * Binds Answer objects to rows of the answer_item layout, putting each answer's text beside the
 * check image that its correctness selects.
 */
package com.elnenor.ces_crib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AnswerAdapter extends ArrayAdapter<Answer> {
    private LayoutInflater mInflater;

    // constructor
    public AnswerAdapter(Context context, List<Answer> objects) {
        super(context, R.layout.answer_item, objects);
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call rather than reusing convertView, so every row's text
        // and image are set from scratch.
        View view = mInflater.inflate(R.layout.answer_item, null);

        Answer a = getItem(position);

        TextView text = (TextView) view.findViewById(R.id.txt);
        ImageView img = (ImageView) view.findViewById(R.id.chk_img);

        img.setImageResource(a.getImageResource());
        text.setText(a.getText());

        return view;
    }
}
