/*
 * Shopping-cart screen that only hosts a ShoppingCartFragment in fragment_container. It passes the
 * fragment a "from" argument of 1, which the fragment can read to know which screen opened it. The
 * fragment handles all taps, so this activity's onClick is empty.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrerex.myshop.fragment.ShoppingCartFragment;

//购物车
public class ShopCartActivity extends BaseActivity {
    ShoppingCartFragment shoppingCartFragment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_shop_cart);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        shoppingCartFragment = new ShoppingCartFragment();
        Bundle bundle = new Bundle();
        // Arguments must be set before the transaction adds the fragment, so that the fragment can
        // read them once it is attached.
        bundle.putInt("from",1);
        shoppingCartFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_container,shoppingCartFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

    }
}
