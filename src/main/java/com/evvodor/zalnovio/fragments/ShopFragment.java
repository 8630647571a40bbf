/*
 * Every balance the server sends passes through showCoins, which writes it to the "coins"
 * preference before drawing it, so the next visit starts from the last known value. onViewCreated
 * draws that cached value and then fires loadShop and getOnlineCoins. Both answer asynchronously
 * through RequestSender callbacks, and each callback checks that the view still exists.
 * ShopAdapter reports taps through purchase, which chooses the video or buy request by package
 * type.
 */
package com.evvodor.zalnovio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.ShopAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.model.BuyCoinsRequest;
import com.evvodor.zalnovio.common.model.BuyCoinsResponse;
import com.evvodor.zalnovio.common.model.CoinsRequest;
import com.evvodor.zalnovio.common.model.CoinsResponse;
import com.evvodor.zalnovio.common.model.ShopRepsone2;
import com.evvodor.zalnovio.common.model.ShopRequest;
import com.evvodor.zalnovio.common.model.ShowVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.RequestSender;
import session.UserSession;

/**
 * Shop tab: the coin balance and the coin packages; free packages ("fi", "fg", "f") ask the server
 * for video coins, priced ones ask it to buy coins.
 */
public class ShopFragment extends Fragment implements ShopAdapter.PurchaseListener {
    private TextView txtCoins;
    private ShopAdapter shopAdapter;

    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        txtCoins = view.findViewById(R.id.txtCoins);
        RecyclerView rcShop = view.findViewById(R.id.rcShop);
        rcShop.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopAdapter = new ShopAdapter();
        // Registers this fragment as the adapter's purchase listener, so a tap on a package calls
        // purchase.
        shopAdapter.setBuy(this);
        rcShop.setAdapter(shopAdapter);
        // The balance saved with the profile shows until the server answers.
        showCoins(getActivity().getSharedPreferences("coins", Context.MODE_PRIVATE).getInt("coins", 0));
        // Both requests start together, and whichever reply arrives last decides the balance
        // shown.
        loadShop();
        getOnlineCoins();
    }

    /**
     * Saves the value under "coins" on every display, so the cache always matches the last balance
     * shown. apply writes to storage asynchronously.
     */
    private void showCoins(int coins) {
        getActivity().getSharedPreferences("coins", Context.MODE_PRIVATE).edit().putInt("coins", coins).apply();
        txtCoins.setText(CommonUtils.toPersianDigitsFallback(coins + "") + " " + getString(R.string.coins));
    }

    /**
     * The server sends coins as a string. Text that is not an integer, such as "12a", or a null
     * string makes parseInt throw NumberFormatException; that is ignored and the old balance stays
     * on screen.
     */
    private void showCoins(CoinsResponse response) {
        try {
            showCoins(Integer.parseInt(response.getCoins()));
        } catch (NumberFormatException ignored) {
        }
    }

    private void loadShop() {
        // With no saved user no request is sent, and the shop list stays empty.
        if (!UserSession.isLoggedIn(getActivity()))
            return;
        User user = UserSession.getUser(getActivity());
        ShopRequest request = new ShopRequest();
        request.setUsername(user.getUsername());
        request.setPassword(user.getPassword());
        RequestSender.sendShop(request, ShopRepsone2.class, (endpoint, response, error) -> {
            // A reply can arrive after the view is destroyed, and a null getView() stops it from
            // touching stale views.
            if (error == null && response != null && getView() != null) {
                ShopRepsone2 shop = (ShopRepsone2) response;
                // The shop reply can carry the balance as well, and that balance is shown too.
                if (shop.getCoins() != null)
                    showCoins(shop.getCoins().getCoins());
                // The packages are flattened into one list: each Item's data array is appended in
                // order, and items with null data are skipped. For example, items holding 2 and 3
                // entries give the adapter 5 rows.
                if (shop.getItems() != null) {
                    List<ShopRepsone2.ItemCurrency> all = new ArrayList<>();
                    for (ShopRepsone2.Item item : shop.getItems())
                        if (item.getData() != null)
                            all.addAll(Arrays.asList(item.getData()));
                    // A zero-length array makes toArray return a new array sized to the list.
                    shopAdapter.update(all.toArray(new ShopRepsone2.ItemCurrency[0]));
                }
            }
        });
    }

    /**
     * Reloads the balance from the server, e.g. after a payment.
     */
    public void getOnlineCoins() {
        if (!UserSession.isLoggedIn(getActivity()))
            return;
        User user = UserSession.getUser(getActivity());
        CoinsRequest request = new CoinsRequest();
        request.setUsername(user.getUsername());
        request.setPassword(user.getPassword());
        // The reply is parsed as a CoinsResponse and goes to the overload of showCoins that parses
        // the string.
        RequestSender.fetchCoins(request, CoinsResponse.class, (endpoint, response, error) -> {
            if (error == null && response != null && getView() != null)
                showCoins((CoinsResponse) response);
        });
    }

    @Override
    public void purchase(String type, String sku) {
        if (!UserSession.isLoggedIn(getActivity()))
            return;
        User user = UserSession.getUser(getActivity());
        // One listener is shared by both video calls and shows whatever coin total the server
        // returns.
        RequestSender.ResponseListener coinsListener = (endpoint, response, error) -> {
            if (error == null && response != null && getView() != null)
                showCoins((CoinsResponse) response);
        };
        // Only "fi", "fg" and "f" are free. Any other type, including an unknown one, goes to the
        // paid branch with its sku.
        if (type.equals("fi") || type.equals("fg") || type.equals("f")) {
            ShowVideo.Video video = new ShowVideo.Video();
            video.setUsername(user.getUsername());
            video.setPassword(user.getPassword());
            // "fg" uses the Google video request, while "fi" and "f" share showVideo.
            if (type.equals("fg"))
                RequestSender.showVideoGoogle(video, CoinsResponse.class, coinsListener);
            else
                RequestSender.showVideo(video, CoinsResponse.class, coinsListener);
        } else {
            BuyCoinsRequest request = new BuyCoinsRequest();
            request.setUsername(user.getUsername());
            request.setPassword(user.getPassword());
            // The sku is sent as the pay field, and the free branch never reads it.
            request.setPay(sku);
            RequestSender.buyCoins(request, BuyCoinsResponse.class, (endpoint, response, error) -> {
                // Returns before any toast when the view is gone, so a late reply after leaving
                // the tab shows nothing.
                if (getView() == null)
                    return;
                // A missing reply, an error or a false result all count as a failed payment and
                // show payNotSuccess.
                if (error == null && response != null && ((BuyCoinsResponse) response).isResult()) {
                    showCoins((CoinsResponse) response);
                    CommonUtils.showToast(getActivity(), getString(R.string.succcesBuyCoinszarin));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.payNotSuccess));
                }
            });
        }
    }
}
