package net.torlevo.nanyang.activity.fragment;

import android.content.Intent;
import android.view.View;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.activity.CreditFirstAty;
import net.torlevo.utillibrary.Fragment.CreditFragments;

/**
 * Credit tab of the main screen: the shared credit pie, whose apply button starts this app's
 * five-step credit application.
 */
public class CreditFragment extends CreditFragments {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reply) {
            startActivity(new Intent(getActivity(), CreditFirstAty.class));
        }
    }
}
