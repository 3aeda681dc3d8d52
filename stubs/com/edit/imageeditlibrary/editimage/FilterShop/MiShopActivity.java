// Stand-in for the editor module's filter shop, which is not part of this project: it lists the
// lookup filters the camera can apply (the filter bar's shop filters) and returns the one tapped
// (result 1, extra apply_filter).
package com.edit.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrivex.camera.main.ui.FilterAdapter;

public class MiShopActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, FilterAdapter.SHOP_FILTERS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(1, new Intent().putExtra("apply_filter", FilterAdapter.SHOP_FILTERS[position]));
                finish();
            }
        });
        setContentView(list);
    }
}
