/*
 * Builds a login intro screen from a JSON instructions object. Each object in its "instructions"
 * array becomes an inflated row with an optional icon and text. A button then starts the attendee
 * login flow through LoginClickListener.
 */
package com.selbero.azimov.gameaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.ui.BaseFragment2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Game login screen showing the game instructions and a login button
 */
public class GameLoginFragment extends BaseFragment2 {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.game_intro_login, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        
        JSONObject json = SemanticStrings.gameIntroInstructions();
        LinearLayout layout = (LinearLayout) view.findViewById(IdResources.game_login_instructions);
        JSONArray instructions = json.optJSONArray("instructions"); 
        if (instructions != null) {
            for (int i = 0; i < instructions.length(); i++) {
                JSONObject item = instructions.optJSONObject(i);
                // Non-object entries are skipped, but i still counts them. So if entry 0 is not an
                // object, no row gets the tablet margin.
                if (item != null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // The row is inflated against the layout for its params but not attached, and
                    // addView attaches it with explicit params.
                    View instructionView = inflater.inflate(LayoutIds.game_intro_login_instruction, layout, false);
                    ImageView imageView = (ImageView) instructionView.findViewById(IdResources.game_intro_login_instruction_icon);
                    String iconUrl = item.optString("icon_url");
                    // Rows without an icon URL hide the image view instead of loading a
                    // placeholder.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        ImageLoader.ImageRequest request = ImageLoader.ImageRequest.load(imageView, iconUrl);
                        request.placeholder(ImageUtils.PlaceholderType.GENERIC);
                        request.show();
                    }
                    else {
                        imageView.setVisibility(View.GONE);
                    }
                    TextView textView = (TextView)instructionView.findViewById(IdResources.game_intro_login_instruction_text);
                    textView.setText(item.optString("text"));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels. The first row on a tablet gets a top margin of 150;
                    // every other row gets 50 top and 50 bottom.
                    int topMargin = (i == 0 && AppUtil.isTablet() ? 150 : 50);
                    layoutParams.setMargins(0, topMargin, 0, 50);
                    layout.addView(instructionView, layoutParams);
                }
            }
        }
        
        Button loginButton = (Button) view.findViewById(IdResources.game_login_btn);
        // Uses the JSON "login_button" text when present, otherwise the string resource.
        loginButton.setText(json.optString("login_button", getString(StringRes.game_login_btn)));
        loginButton.setOnClickListener(new LoginClickListener(this));
    }
}
