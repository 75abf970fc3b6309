package net.torlevo.nanyang.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.torlevo.nanyang.R;
import net.torlevo.utillibrary.Auth.Certificate;

/**
 * Home tab: the hub into the business modules. A user who has not chosen a role yet (type 0) is
 * sent to the certification screen first; the module tiles follow the user type and the services
 * cached from the user refresh, as the module screens check them.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private View ll_certificate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_certificate = view.findViewById(R.id.ll_home_certificate);
        view.findViewById(R.id.btn_home_certificate).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        cache().registerOnSharedPreferenceChangeListener(this);
        showTiles();
    }

    @Override
    public void onPause() {
        super.onPause();
        cache().unregisterOnSharedPreferenceChangeListener(this);
    }

    /** The main screen's user refresh lands after this tab is shown: the tiles follow it. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_user_type".equals(key) || "key_apply_service".equals(key)) {
            showTiles();
        }
    }

    private SharedPreferences cache() {
        return getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showTiles();
        }
    }

    /** Shows what the cached user may open. */
    private void showTiles() {
        SharedPreferences user_cache = cache();
        int userType = user_cache.getInt("key_user_type", 0);
        String service = user_cache.getString("key_apply_service", "");
        if (service == null) {
            service = "";
        }
        ll_certificate.setVisibility(userType == 0 ? View.VISIBLE : View.GONE);
        showTile(R.id.tile_container_send, userType == 1 && service.contains("1"));
        showTile(R.id.tile_container_receive, userType == 2 && service.contains("1"));
        showTile(R.id.tile_cargo_send, userType == 1 && service.contains("2"));
        showTile(R.id.tile_cargo_receive, userType == 2 && service.contains("2"));
    }

    /** A module's tile shows for the user type and service that the module's own gate admits. */
    private void showTile(int id, boolean shown) {
        View tile = getView().findViewById(id);
        tile.setVisibility(shown ? View.VISIBLE : View.GONE);
        tile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_home_certificate) {
            startActivity(new Intent(getActivity(), Certificate.class));
        }
        if (v.getId() == R.id.tile_container_send) { startActivity(new Intent(getActivity(), net.torlevo.containersend.activity.ContainerSendMainActivity.class)); }
        if (v.getId() == R.id.tile_container_receive) { startActivity(new Intent(getActivity(), net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity.class)); }
        if (v.getId() == R.id.tile_cargo_send) { startActivity(new Intent(getActivity(), net.torlevo.cargosend.activity.CargoSendMainActivity.class)); }
        if (v.getId() == R.id.tile_cargo_receive) { startActivity(new Intent(getActivity(), net.torlevo.cargoreceive.activity.CargoReceiveMainActivity.class)); }
    }
}
