package com.selbero.azimov.gameaction;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Implementation of our game tile callback
 */
class GameActionCallback implements ActionAdapter.OnRuleClickListener {

    /** The fragment we manage */
    final GameActionsFragment owner;

    /**
     * @param owner the fragment
     */
    GameActionCallback(GameActionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRuleClick(GameRule rule) {

        // Opens the game action screen for the tapped rule, passing the rule's key as the nav
        // serial.
        Nav nav = new Nav("/game_action");
        nav.setSerial(rule.getKey());

        ReplaceInfoUtil.post(nav);

    }

}
