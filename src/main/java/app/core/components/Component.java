package app.core.components;

/**
 * Anything that a {@link ComponentProvider} registers with the product: an app-level
 * {@link AppInfoSource} or a screen-level {@link app.core.screens.BaseComponent}.
 */
public interface Component {
}
