package app.net.ssl

/**
 * Supplies a new [DefaultConfigurator] on each call
 */
internal object DefaultConfiguratorInitializer : () -> DefaultConfigurator {
    /**
     * No caching: every call returns a new instance.
     */
    override fun invoke(): DefaultConfigurator = DefaultConfigurator()
}
