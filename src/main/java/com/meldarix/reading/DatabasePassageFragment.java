/*
 * Shows one of the later passages, whose text comes from the bundled database instead of string
 * resources. Each time the view is built, it copies the database if needed, loads every row of the
 * read table into ReadingHolder.readingItems and closes the database. It then uses the
 * value_content argument to pick a title resource and one row.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.R;

public class DatabasePassageFragment extends Fragment{
    
    private int position = 0;
    private TextView contentView, titleView;
    
    //lay doan van va title cua doan van
    public void showTitleAndHtml(int idTitle, String html){
        if(titleView!=null)
            titleView.setText(getActivity().getResources().getString(idTitle));
        if(contentView!=null)
            contentView.setText(Html.fromHtml(html));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_reading, container, false);
        
        // The whole table is read again on every view creation, and the result replaces the shared
        // list.
        ReadingDatabaseAdapter adapter = new ReadingDatabaseAdapter(getActivity());
        adapter.createDatabase();
        adapter.openDatabase();
        ReadingHolder.readingItems = adapter.getReadingItems();
        adapter.closeDatabase();
        
        Bundle bundle = getArguments();
        // With no arguments the position stays 0, which matches no case below.
        if(bundle!=null)
            position = bundle.getInt("value_content");
        
        contentView = (TextView)returnView.findViewById(R.id.tvContent);
        titleView = (TextView)returnView.findViewById(R.id.tvTitle);
        
        // Positions 15 to 26 map to titles read16 to read27 and to row index (position − 15) × 3;
        // for example, position 17 gives read18 and row 6. The list must hold at least 34 rows for
        // position 26, and any other position leaves the inflated views unchanged.
        switch (position) {
        case 15:
            showTitleAndHtml(R.string.read16, ReadingHolder.readingItems.get(0).content);
            break;
        case 16:
            showTitleAndHtml(R.string.read17, ReadingHolder.readingItems.get(3).content);
            break;
        case 17:
            showTitleAndHtml(R.string.read18, ReadingHolder.readingItems.get(6).content);
            break;
        case 18:
            showTitleAndHtml(R.string.read19, ReadingHolder.readingItems.get(9).content);
            break;
        case 19:
            showTitleAndHtml(R.string.read20, ReadingHolder.readingItems.get(12).content);
            break;
        case 20:
            showTitleAndHtml(R.string.read21, ReadingHolder.readingItems.get(15).content);
            break;
        case 21:
            showTitleAndHtml(R.string.read22, ReadingHolder.readingItems.get(18).content);
            break;
        case 22:
            showTitleAndHtml(R.string.read23, ReadingHolder.readingItems.get(21).content);
            break;
        case 23:
            showTitleAndHtml(R.string.read24, ReadingHolder.readingItems.get(24).content);
            break;
        case 24:
            showTitleAndHtml(R.string.read25, ReadingHolder.readingItems.get(27).content);
            break;
        case 25:
            showTitleAndHtml(R.string.read26, ReadingHolder.readingItems.get(30).content);
            break;
        case 26:
            showTitleAndHtml(R.string.read27, ReadingHolder.readingItems.get(33).content);
            break;
        default:
            break;
        }
        
        return returnView;
    }

}
