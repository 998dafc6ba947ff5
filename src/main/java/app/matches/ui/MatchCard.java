package app.matches.ui;

/**
 * Marker interface for match card holders
 */
public interface MatchCard {

}
