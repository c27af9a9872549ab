/*
 * Shows one of the first fifteen passages, with its title and body taken from string resources.
 * onCreateView inflates the layout, reads the value_content argument, finds both text views and
 * then fills them, so showTexts takes effect only once those views exist.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.R;

public class PassageFragment extends Fragment{
    
    private int position = 0;
    private TextView contentView, titleView;
    
    //lay doan van va title cua doan van
    public void showTexts(int idTitle, int idContent){
        if(titleView!=null)
            titleView.setText(getActivity().getResources().getString(idTitle));
        if(contentView!=null)
            contentView.setText(getActivity().getResources().getString(idContent));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading, container, false);
        
        Bundle bundle = getArguments();
        // With no arguments the position stays 0, so the first passage is shown.
        if(bundle!=null)
            position = bundle.getInt("value_content");
        
        contentView = (TextView)view.findViewById(R.id.tvContent);
        titleView = (TextView)view.findViewById(R.id.tvTitle);
        
        // Position p in 0 to 14 selects resources read(p+1) and content(p+1); for example, 3 shows
        // read04 and content04. Any other position leaves both views as inflated.
        switch (position) {
        case 0:
            showTexts(R.string.read01, R.string.content01);
            break;
        case 1:
            showTexts(R.string.read02, R.string.content02);
            break;
        case 2:
            showTexts(R.string.read03, R.string.content03);
            break;
        case 3:
            showTexts(R.string.read04, R.string.content04);
              break;
        case 4:
            showTexts(R.string.read05, R.string.content05);
            break;
        case 5:
            showTexts(R.string.read06, R.string.content06);
            break;
        case 6:
            showTexts(R.string.read07, R.string.content07);
            break;
        case 7:
            showTexts(R.string.read08, R.string.content08);
            break;
        case 8:
            showTexts(R.string.read09, R.string.content09);
            break;
        case 9:
            showTexts(R.string.read10, R.string.content10);
            break;
        case 10:
            showTexts(R.string.read11, R.string.content11);
            break;
        case 11:
            showTexts(R.string.read12, R.string.content12);
            break;
        case 12:
            showTexts(R.string.read13, R.string.content13);
            break;
        case 13:
            showTexts(R.string.read14, R.string.content14);
            break;
        case 14:
            showTexts(R.string.read15, R.string.content15);
            break;
        default:
            break;
        }
        
        return view;
    }

}
