/*
 * Offers address autocomplete. As the user types, the trimmed text is sent to the AMap Inputtips
 * service for the city passed in, and the tips become AddressResult rows in a list. Replies are
 * cached per query string in map, so typing a query again reuses its list without a new request,
 * and a reply is shown only if its query still matches the latest input. Choosing a row returns it
 * to the caller through setResult with RESULTCODE under KEY, after the caller opened this screen
 * with startActivityForResult and REQUESTCODE.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.telnovan.activity.SuperActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.ItemSetAddressAdapter;
import com.telnovan.sword.data.entity.AddressResult;
import com.telnovan.util.Log4Trace;
import com.telnovan.view.list.ListViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAddressActivity extends SuperActivity implements View.OnClickListener,
        TextWatcher, ItemSetAddressAdapter.IChooseAddress {

    public static final String KEY = "kAddressKey";
    public static final int REQUESTCODE = 1;
    public static final int RESULTCODE = 2;

    private EditText input;
    private TextView cancel;
    private LinearLayout searchResult;
    private ItemSetAddressAdapter adapter;

    private LinearLayout searchResultLayout;

    private View delete;
    private ListViewBuilder resultBuilder;

    private View topLine, bottomLine;

    /**
     * newInput holds the latest trimmed input, and each reply's query is compared with it so late
     * answers are dropped.
     */
    private String cityName, newInput;

    /**
     * Maps a trimmed query to the tips returned for it. Only successful replies are stored, and
     * finish empties it.
     */
    private final Map<String, List<Tip>> map = new HashMap<String, List<Tip>>();

    public static void startActivity(Activity act, String city) {
        Intent intent = new Intent(act, SearchAddressActivity.class);
        intent.putExtra("CITY_NAME", city);
        act.startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.search_address_layout);
        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(this);
        searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        searchResult = (LinearLayout) findViewById(R.id.search_result_lv);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        topLine=findViewById(R.id.top_line);
        bottomLine=findViewById(R.id.bottom_line);
    }

    @Override
    protected void onIntent(Intent intent) {
        cityName = intent.getStringExtra("CITY_NAME");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                input.setText("");
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        newInput = s.toString().trim();
        if (newInput.length() > 1) {
            if (map.containsKey(newInput)) {
                addResult(map.get(newInput));
            } else {
                // Captures the query so the callback caches under the text that was sent, even if
                // newInput has moved on.
                final String query = newInput;
                Inputtips inputTips = new Inputtips(SearchAddressActivity.this,
                        new Inputtips.InputtipsListener() {

                            @Override
                            public void onGetInputtips(List<Tip> tipList,
                                                       int errorCode) {
                                // Failed replies are neither cached nor shown, so the same text is
                                // requested again the next time it is typed.
                                if (errorCode == 0) {
                                    map.put(query, tipList);
                                    if (query.equals(newInput)) {
                                        addResult(tipList);
                                    }
                                }
                            }
                        });
                try {
                    // An AMapException here is only logged, and the previous results stay on
                    // screen.
                    inputTips.requestInputtips(newInput, cityName);
                } catch (AMapException e) {
                    Log4Trace.e(e);
                }
            }
        } else {
            isShowLayout(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void addResult(List<Tip> result) {
        // A null list is ignored and the current results stay. Each tip's point gives the row's
        // coordinates.
        if (result != null) {
            List<AddressResult> list = new ArrayList<AddressResult>();
            for (Tip t : result) {
                AddressResult address = new AddressResult();
                address.name = t.getName();
                address.district = t.getDistrict();
                address.longitude = t.getPoint().getLongitude();
                address.latitude = t.getPoint().getLatitude();
                list.add(address);
            }
            updateResult(list);
        }
    }

    private void updateResult(List<AddressResult> list) {
        // An empty list hides the result area. The adapter and list builder are created on the
        // first non-empty result and reused after that, and the adapter also receives the current
        // input text.
        if (list.size() < 1) {
            isShowLayout(false);
        } else {
            isShowLayout(true);
            if (resultBuilder == null) {
                adapter = new ItemSetAddressAdapter();
                resultBuilder = new ListViewBuilder(SearchAddressActivity.this,
                        searchResult,
                        null,
                        R.layout.search_address_item,
                        adapter);
            }
            adapter.setSearchAddress(input.getText().toString().trim());
            resultBuilder.appendDataList(list, true);
            resultBuilder.notifyDataSetChanged(true);
        }
    }

    private void isShowLayout(boolean isShow) {
        if (isShow) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void chooseAddress(AddressResult address) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // The chosen row travels back as a Serializable under KEY, and RESULTCODE tells the caller
        // a choice was made.
        data.putSerializable(KEY, address);
        intent.putExtras(data);
        setResult(RESULTCODE, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing after super.finish() empties the cache whenever the screen closes, whether by
        // cancel or by choosing an address.
        map.clear();
    }
}
