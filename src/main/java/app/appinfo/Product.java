/*
 * Holds the app-wide registry of modules, components and screen plugins, and supplies the default
 * factories that a product subclass can override. The static initialize method builds the single
 * instance, preferring a class named after the package plus ".ProductCustom" and falling back to
 * this class, then calls onInit and onCreated. The constructor fills the module list first, then
 * registers component instances, plugin instances and lazy component loaders from it, so later
 * steps depend on earlier ones. startup then runs a fixed sequence that starts components,
 * installs analytics, the player and the session manager, queues loaders, initialises plugins and
 * registers plugin loaders and detail-section handlers. Lookups by class throw
 * IllegalArgumentException when nothing suitable is registered.
 */
package app.appinfo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import app.core.analytics.AnalyticsSink;
import app.core.analytics.EventSink;
import app.core.analytics.debug.DebugAnalyticsConsumer;
import app.core.analytics.logging.AnalyticsLogConsumer;
import app.core.components.AppInfoObserver;
import app.core.components.AppInfoSource;
import app.core.components.ComponentBundle;
import app.core.components.ComponentProvider;
import app.core.components.CoreComponents;
import app.crash.CrashMetadata;
import com.app.core.crash.SentryCrashReporter;
import app.db.query.AppLog;
import app.navigation.NavigationComponent;
import app.search.results.SearchPageFactory;
import app.search.results.SearchPageProvider;
import app.core.components.ShareScheduleContract;
import app.britemex.FacebookConnector;
import app.britemex.LinkedInConnector;
import app.britemex.NoOpBriteMex;
import app.strings.AppConfig2;
import app.detail.DetailFeatureSpec;
import app.detail.DetailSectionProviderFactory;
import app.push.PushProduct;
import app.crash2.CrashHandler;
import app.crash2.CrashHandlerImpl;
import app.core.screens.BaseComponent;
import app.core.screens.navigation.NavigationFragment;
import app.core.screens.network.ssl.DefaultSslProvider;
import app.core.screens.network.ssl.SslConfigProvider;
import app.analytics.AnalyticsComponent;
import com.pritelor.core.barcode.BarcodeScanner;
import com.pritelor.core.barcode.DefaultBarcodeScanner;
import com.pritelor.player.service.AudioServiceManager;
import com.pritelor.player.service.ServiceManager;
import com.selbero.azimov.Loader;
import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.SectionListAdapter;
import com.selbero.azimov.adapters.ClickAdapter;
import com.selbero.azimov.adapters.CursorItemBinder;
import com.selbero.azimov.adapters.CursorViewAdapter;
import com.selbero.azimov.adapters.QueryResultAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.ChannelStateResolver;
import com.selbero.azimov.interfaces.DateItemView;
import com.selbero.azimov.interfaces.Dispatcher;
import com.selbero.azimov.interfaces.ItemComparator;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.interfaces.ServiceProvider;
import com.selbero.azimov.favorite2.EventRow;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.features.DeviceFeatures;
import com.selbero.azimov.features.ModernItemViewBuilder;
import com.selbero.azimov.items.CursorItemFactory;
import com.selbero.azimov.items.DefaultChannelStateResolver;
import com.selbero.azimov.items.ExhibitorItemFactory;
import com.selbero.azimov.items.FavoriteIconProvider;
import com.selbero.azimov.items.ItemFactory;
import com.selbero.azimov.items.ItemViewBuilder;
import com.selbero.azimov.items.ProfileTileFactory;
import com.selbero.azimov.items.ProfileTileProvider;
import com.selbero.azimov.util.UrlPlaceholders;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.AttendeeLoginFragment;
import com.selbero.azimov.services.AuthRequest;
import com.selbero.azimov.services.DocumentOpener;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.FeedbackSync;
import com.selbero.azimov.services.ItemStyle;
import com.selbero.azimov.services.NoteSyncApi;
import com.selbero.azimov.services.RegistrationDownloader;
import com.selbero.azimov.services.SocialNetwork;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.ui.ActionLinksFragment;
import com.selbero.azimov.ui.ContentLoaderFragment;
import com.selbero.azimov.ui.FeedbackListFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.items.MenuHandler;
import com.selbero.azimov.util.NavigationBundles;
import com.selbero.azimov.util.NotificationHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Application specific API that can be overridden.
 */
public class Product {

    /* Modules */
    private final List<ComponentProvider> modules = new LinkedList<>();
    /* Registered components */
    private final Map<Class<? extends AppInfoSource>, AppInfoSource> components = new HashMap<>();
    /* Registered plugins */
    private final Map<Class<? extends BaseComponent>, BaseComponent> plugins = new HashMap<>();
    /* Component loaders */
    private final Map<Class<? extends AppInfoSource>, AppInfoObserver<? extends AppInfoSource>> componentLoaders =
            new HashMap<>();
    /* Features, created on first use */
    private final Map<Class<?>, Object> features = new HashMap<>();
    /* Plugin loaders */
    private final Map<Class<? extends BaseComponent>, AppInfoObserver<? extends BaseComponent>> pluginLoaders =
            new HashMap<>();
    /* App context */
    protected final Context context;
    /* Product instance */
    private static Product instance;
    /* Registry for runtime handlers */
    private CrashHandler registry;
    /* Service manager - player */
    private ServiceManager player;
    /* Session manager */
    private NoteSyncApi sessionManager;
    /* Analytics wrapper */
    private AnalyticsSink analytics;

    /**
     * Create product
     */
    protected Product(Context context) {
        // The context is stored before anything else because setupRegistry hands it to the crash
        // reporters. Every method called below is overridable, and Java runs such overrides before
        // a subclass's own field initializers.
        this.context = context;
        this.registry = createRegistry();
        // Crash reporters are attached to the registry before any module code runs.
        setupRegistry(registry);
        /* Register components and modules */
        registerDefaultComponents();
        // registerDefaultComponents must run first, since this loop walks the modules list it
        // fills; with an empty list no components are registered.
        registerModules();
        // Screen plugins are registered here; plugin loaders are attached later, in
        // registerFactories during startup.
        registerHandlers();
        // Must follow registerModules: each lazy loader is bound to its already registered
        // component, and a loader for a class with no component throws IllegalArgumentException
        // from resolveComponent.
        registerObservers();
    }

    /**
     * Create analytics
     */
    private void initAnalytics() {
        // Throws IllegalArgumentException when no module has registered an AnalyticsComponent.
        final AnalyticsComponent analyticsComponent = getComponent(AnalyticsComponent.class);
        // Until startup reaches this step the analytics field stays null, so getAnalytics returns
        // null before it.
        this.analytics = new AnalyticsSink(analyticsComponent);
        configureAnalytics(this.analytics);
    }

    /**
     * Start components
     */
    private void startComponents() {
        // Starts components in HashMap iteration order, which is not the registration order.
        for (AppInfoSource componentInitializer : components.values()) {
            componentInitializer.start();
        }
    }

    /**
     * Create player service
     */
    private void createPlayerService() {
        // A new manager replaces any earlier one, and getPlayer returns null until startup gets
        // here.
        this.player = new AudioServiceManager(this.context);
    }

    /**
     * Enable web debugging, used by web views
     */
    private void enableWebDebugging() {
        // Web contents debugging is switched on only in debuggable builds when the tablet layout
        // is active; otherwise nothing changes.
        if (!AppUtil.isTabletLayout()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        // This is a process-wide WebView setting, so it affects every web view the app creates
        // afterwards.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * Run deferred tasks
     */
    private void runDeferredTasks() {
        // Runs on the light executor, so it finishes after startup returns. getLazyComponent first
        // runs any pending DetailFeatureSpec loader registered in registerFactories, then every
        // module's cursor handlers are added to its detail sections; a missing DetailFeatureSpec
        // plugin throws inside the task.
        TaskExecutor.getLight().execute(() -> registerCursorHandlers(getLazyComponent(DetailFeatureSpec.class).getDetailSections()));
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26 (Android O), so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Creates the default channel with names from string resources and default importance.
        NotificationHelper.createChannel(
                context,
                NotificationHelper.DEFAULT_CHANNEL_ID,
                context.getString(StringRes.notifications_default_channel_name),
                context.getString(StringRes.notifications_default_channel_description),
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Init page data
     */
    private void initPageData() {
        // Throws IllegalArgumentException if no NavigationComponent is registered, before any
        // plugin is initialised.
        final NavigationComponent navigation = getComponent(NavigationComponent.class);
        // Runs for every plugin registered by registerHandlers, in HashMap order.
        for (BaseComponent plugin : plugins.values()) {
            plugin.init();
            // The route maps the plugin's path to the class name of its delegate, so navigation to
            // that path resolves to that class.
            Nav.registerRoute(plugin.getPath(), plugin.getDelegate().getClass().getName());
            // The path and parameters are also given to the menu view holder factory, so the
            // plugin can appear in menus.
            navigation.getMenuItemViewHolderFactory2().register(plugin.getPath(), plugin.getParams());
        }
    }

    /* Run component loaders */
    private void runPluginLoaders() {
        // Each component loader is queued on the light executor and runs asynchronously.
        // getComponent does not wait for these loaders. The map is not emptied, so a second
        // startup queues the same loaders again.
        for (AppInfoObserver<? extends AppInfoSource> loader : componentLoaders.values()) {
            TaskExecutor.getLight().execute(loader);
        }
    }

    /**
     * Initialize product
     */
    @SuppressWarnings("unchecked")
    public static void initialize(Context context) {
        // For a package "com.example.app" this looks up "com.example.app.ProductCustom".
        final String className = context.getPackageName() + ".ProductCustom";
        Class cls;
        try {
            // A missing class is the normal case and is logged without a stack trace; other
            // failures are logged with one.
            cls = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            cls = null;
            Log.w("eb.Product", "Class.forName: " + className);
        } catch (Exception e) {
            cls = null;
            Log.w("eb.Product", "Class.forName: " + className, e);
        }
        if (cls == null) {
            Log.w("eb.Product", "No custom product defined: " + className);
        } else {
            try {
                // The custom class must declare a constructor taking exactly one Context.
                // setAccessible lets it be protected or private.
                final Constructor<?> constructor = cls.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                instance = (Product) (constructor.newInstance(context));
            } catch (Exception ex) {
                // A failing custom constructor is only logged; the fallback below then supplies
                // the base Product.
                Log.e("eb.Product", "runConstructor", ex);
            }
        }
        // Used when no custom class exists or its construction failed.
        if (instance == null) {
            instance = new Product(context);
        }
        /* Init product */
        instance.onInit();
        /* Perform creation tasks */
        instance.onCreated();
    }

    /**
     * Get product instance
     */
    public static Product getInstance() {
        // Null until initialize has run.
        return instance;
    }

    /**
     * Optional provider, none by default
     */
    public ServiceProvider createOptionalProvider() {
        // Returns null, so callers must handle a missing provider.
        return null;
    }

    /**
     * Optional dispatcher, none by default
     */
    public Dispatcher createOptionalHelper() {
        // Returns null, so callers must handle a missing dispatcher.
        return null;
    }

    /**
     * Create registry for crash handlers
     */
    protected CrashHandler createRegistry() {
        // Crash handlers registered here are dispatched on the main task executor's service.
        return new CrashHandlerImpl(TaskExecutor.getMain().getExecutorService());
    }

    /**
     * Perform creation tasks
     */
    protected void onCreated() {

    }

    /**
     * Perform initialize tasks
     */
    public void onInit() {

    }

    /**
     * Create channel state resolver
     */
    public ChannelStateResolver createConfigManager() {
        // Returns the shared resolver instance, not a new one per call.
        return DefaultChannelStateResolver.getInstance();
    }

    /**
     * Create URL placeholders
     */
    public UrlPlaceholders createLocalStore() {
        return new UrlPlaceholders();
    }

    /**
     * Create attendee API
     */
    public AttendeeSync createPlatformService() {
        return new AttendeeLoginFragment();
    }

    /**
     * Get list of styles
     */
    @Deprecated
    public List<String> getStyles() {
        return ActionTypes.ActionType.getAllStyles();
    }

    /**
     * Create style for item
     */
    @Deprecated
    public ActionTypes.Style createStyle(String name) {
        return new ActionTypes.Style(name);
    }

    /**
     * Create agenda session item
     *
     * @return agenda item
     */
    @Deprecated
    public CursorItemFactory createAgendaItem(DataObject obj, BottomBarHolder host) {
        // Objects of type "meeting" get an ExhibitorItemFactory, all others a CursorItemFactory.
        // Both receive the DetailFeatureSpec plugin after its pending loader, if any, has run.
        if (obj.isType("meeting")) {
            return new ExhibitorItemFactory(obj, host, getLazyComponent(DetailFeatureSpec.class));
        }
        return new CursorItemFactory(obj, host, getLazyComponent(DetailFeatureSpec.class));
    }

    /**
     * Create session item
     *
     * @return session item
     */
    public CursorItemFactory createSessionItem(DataObject obj, BottomBarHolder host) {
        // The detail plugin decides which factory to build for the object.
        return getLazyComponent(DetailFeatureSpec.class).createDetailsSectionFactory(obj, host);
    }

    /**
     * Display style of a detail screen's item
     */
    public ActionTypes.DisplayStyle getDetailDisplayStyle(String style) {
        // Creates a new display style for each call.
        return new ActionTypes.DisplayStyle(style);
    }

    /**
     * Section factory of a detail screen
     */
    public CursorItemFactory getDetailsSectionFactory(DataObject obj, BottomBarHolder host) {
        // Always the plain cursor factory, unlike createAgendaItem and createSessionItem.
        return new CursorItemFactory(obj, host, getLazyComponent(DetailFeatureSpec.class));
    }

    /**
     * Add analytics consumers
     */
    protected void configureAnalytics(EventSink analytics) {
        // The log consumer is always installed; overrides that skip super lose it.
        analytics.addConsumer(new AnalyticsLogConsumer());
        final DebugSettings settings = DebugSettings.getInstance();
        // The debug consumer is added only while debug settings are switched on when analytics is
        // created, not on later changes.
        if (settings.isDebugEnabled()) {
            analytics.addConsumer(new DebugAnalyticsConsumer());
        }
    }

    /**
     * Get installed analytics
     */
    public EventSink getAnalytics() {
        // Null until startup has run initAnalytics.
        return analytics;
    }

    /**
     * Start product
     */
    public void startup() {
        // The channel is created first so that notifications posted during the later steps have
        // somewhere to go.
        createNotificationChannel();
        // Components start before analytics is built, so the AnalyticsComponent is started when
        // initAnalytics wraps it.
        startComponents();
        initAnalytics();
        createPlayerService();
        initSessionManager();
        // Component loaders are only queued here; they may still be running when the next steps
        // execute.
        runPluginLoaders();
        // Plugins are initialised and routed before their lazy loaders are attached in
        // registerFactories.
        initPageData();
        registerFactories();
        // Must follow registerFactories, so that a DetailFeatureSpec loader registered there runs
        // before handlers are added.
        runDeferredTasks();
        enableWebDebugging();
    }

    /**
     * True to enable SignalR
     */
    public boolean isSignalREnabled() {
        return false;
    }

    /**
     * True when the product keeps a list of attendee accounts, whose own login flag then decides
     * whether the start asks for a login. None by default.
     */
    public boolean hasAccountList() {
        return false;
    }

    /**
     * The product's feature of the given type, created on first use.
     */
    public synchronized <T> T getFeature(Class<T> type) {
        // Instances are cached per class, and synchronized access ensures that each type is built
        // at most once, even across threads.
        Object feature = features.get(type);
        if (feature == null) {
            try {
                // Needs a public or accessible no-argument constructor; an exception thrown by
                // that constructor also arrives as a ReflectiveOperationException.
                feature = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                // Nothing is cached on failure, so the next call tries again.
                throw new IllegalArgumentException("No feature for: " + type, ex);
            }
            features.put(type, feature);
        }
        // Calling with Foo.class twice returns the same object, cast to Foo.
        return type.cast(feature);
    }

    /**
     * Hands an app event to whoever listens on the event bus.
     */
    public void dispatch(Object event) {
        // Delivery depends on who has subscribed to the event bus at posting time.
        com.selbero.azimov.bus.EventBus.post(event);
    }

    /**
     * Create item view builder depending on device features
     */
    public ItemViewBuilder createNetworkSettings() {
        // Device features decide between the modern builder and the older item factory on each
        // call.
        return new DeviceFeatures().isEnabled() ? new ModernItemViewBuilder() : new ItemFactory();
    }

    /**
     * Create validation helper.
     */
    public SslConfigProvider createCategoryHelper() {
        return new DefaultSslProvider();
    }

    /**
     * Get names and versions of registered modules
     */
    public Map<String, String> getVersions() {
        // A LinkedHashMap keeps module registration order, so CoreComponents comes first and
        // PushProduct second. Two modules with the same name keep the first position but the later
        // version.
        final Map<String, String> versions = new LinkedHashMap<>();
        for (ComponentProvider module : modules) {
            versions.put(module.getName(), module.getVersion());
        }
        return versions;
    }

    /**
     * Registration downloader, none by default
     */
    public RegistrationDownloader createFooterHelper() {
        return null;
    }

    /**
     * Create menu items
     */
    public Collection<LifecycleAware> createMenuItems(Activity activity) {
        // A new, empty, mutable list for each call; subclasses add their own items.
        return new ArrayList<>();
    }

    /**
     * Create session manager.
     */
    protected void initSessionManager() {
        // Called from startup, so getSessionManager returns null before it; each call replaces the
        // previous manager.
        this.sessionManager = new NoteSyncApi();
    }

    /**
     * Create menu handler
     */
    public MenuHandler createUserSettings() {
        return new MenuHandler();
    }

    /**
     * Get session manager.
     */
    public NoteSyncApi getSessionManager() {
        return this.sessionManager;
    }

    /**
     * Get player service manager
     */
    public ServiceManager getPlayer() {
        return this.player;
    }

    /**
     * Get crash handler registry
     */
    public final CrashHandler getRegistry() {
        // Final, so subclasses change the registry only through createRegistry and setupRegistry.
        return registry;
    }

    /**
     * Create feedback list fragment
     */
    public FeedbackListFragment createFeedbackListFragment() {
        return new FeedbackListFragment();
    }

    /**
     * Create barcode scanner
     */
    public BarcodeScanner createBarcodeScanner() {
        return new DefaultBarcodeScanner();
    }

    /**
     * Create widget, none by default
     */
    public ItemStyle createWidget(Context context, EventItem2 item) {
        return null;
    }

    /**
     * Get feedback sync
     */
    public FeedbackSync getFeedbackSync() {
        // Returns the shared FeedbackSync instance rather than a new one.
        return FeedbackSync.getInstance();
    }

    /**
     * True to enable QR Code scanner.
     */
    public boolean isQRScannerEnabled() {
        return false;
    }

    /**
     * Create content loader
     */
    public androidx.fragment.app.Fragment createLoaderAdapter() {
        return new ContentLoaderFragment();
    }

    /**
     * Create open document helper.
     */
    public DocumentOpener createDocumentOpener() {
        return new DocumentOpener();
    }

    /**
     * Create item comparator.
     */
    public ItemComparator createSyncHelper() {
        // The default comparator is the favourite icon provider.
        return new FavoriteIconProvider();
    }

    /**
     * Create favorite sync.
     */
    public FavoriteSync createFavoriteSync() {
        return new FavoriteSync();
    }

    /**
     * Get external token
     */
    public String getExternalToken() {
        // Returns an empty string when no external token is stored.
        return SyncPrefs.getExternalPrefs().getString2("external_token", "");
    }

    /**
     * Get external user ID
     */
    public String getExternalUserId() {
        // Returns an empty string when no external user ID is stored.
        return SyncPrefs.getExternalPrefs().getString2("external_user_id", "");
    }

    /**
     * Shutdown task, none by default
     */
    @Deprecated
    public Runnable getShutdownTask() {
        return null;
    }

    /**
     * Create profile tiles
     */
    public ProfileTileProvider createSettings() {
        return new ProfileTileFactory();
    }

    /**
     * Create search page provider
     */
    public SearchPageProvider createFeedbackSession() {
        return new SearchPageFactory();
    }

    /**
     * Create search results adapter, none by default
     */
    public QueryResultAdapter createQueryResult(ScreenHost2 fragment,
                                                Cursor cursor,
                                                String appliedFilter,
                                                Integer searchExtraTitle,
                                                ActionLinksFragment.ViewClickCallback callback) {
        return null;
    }

    /**
     * True to enable notification
     */
    public boolean isNotificationEnabled() {
        return false;
    }

    /**
     * Create social helper
     */
    public ShareScheduleContract createSocialHelper() {
        // The no-op connector is used whenever schedule sharing is switched off in the app config.
        ShareScheduleContract result = new NoOpBriteMex();
        if (AppConfig2.enableShareMySchedule()) {
            final String socialNetworkString = AppConfig2.shareScheduleSocialNetwork();
            SocialNetwork socialNetwork;
            try {
                // Upper-casing with Locale.US keeps the name matching enum constants whatever the
                // device language; "linkedin" becomes LINKEDIN.
                socialNetwork = SocialNetwork.valueOf(socialNetworkString.toUpperCase(Locale.US));
            } catch (IllegalArgumentException ex) {
                // An unknown name such as "twitter" falls back to NONE instead of throwing.
                socialNetwork = SocialNetwork.NONE;
            }
            switch (socialNetwork) {
                case FACEBOOK:
                    result = new FacebookConnector();
                    break;
                case LINKEDIN:
                    result = new LinkedInConnector();
                    break;
                // NONE and any other network without a connector get the no-op connector.
                default:
                    result = new NoOpBriteMex();
                    break;
            }
        }
        return result;
    }

    /**
     * Register component based on class.
     *
     * @param modes     the component class
     * @param component the component
     */
    protected final void registerComponent(Class<? extends AppInfoSource> modes,
                                           AppInfoSource component) {
        // A second registration for the same class replaces the first.
        this.components.put(modes, component);
    }

    /**
     * Register module
     *
     * @param module module
     */
    protected final void registerModule(ComponentProvider module) {
        // Modules are kept in registration order, which later loops and getVersions follow.
        this.modules.add(module);
        AppLog.info("eb.Product", "Registered " + module.getName() + " (" + module.getVersion() + ")");
    }

    /**
     * Register component loader based on class.
     *
     * @param modes     the component class
     * @param component the loader
     */
    protected final <T extends AppInfoSource> void registerLazyComponent(Class<T> modes,
                                                                         AppInfoObserver<T> component) {
        // The component is resolved at registration, so it must already be registered under the
        // same class, otherwise IllegalArgumentException is thrown.
        component.setComponent(resolveComponent(modes, this.components.get(modes)));
        // A later loader for the same class replaces the earlier one.
        this.componentLoaders.put(modes, component);
    }

    /**
     * Get component by class
     *
     * @return component
     */
    public final <T extends AppInfoSource> T getComponent(Class<T> modes) {
        // Returns the registered instance without waiting for its loader, which runs
        // asynchronously from startup.
        return resolveComponent(modes, this.components.get(modes));
    }

    /**
     * Get plugin by class, running its pending loader first
     *
     * @return plugin
     */
    public final <T extends BaseComponent> T getLazyComponent(Class<T> modes) {
        // Resolving first means a missing plugin throws before any loader is touched.
        final T component = resolveComponent(modes, this.plugins.get(modes));
        // The lock makes each loader run once: a concurrent caller for the same plugin waits until
        // the first has run and removed it. The loader runs on the calling thread.
        synchronized (pluginLoaders) {
            AppInfoObserver loader = pluginLoaders.get(modes);
            if (loader != null) {
                loader.run();
                // Removed after running, so later calls return the plugin directly; if the loader
                // throws, it stays registered and runs again on the next call.
                pluginLoaders.remove(modes);
            }
        }
        return component;
    }

    /**
     * Resolve component
     */
    private <K, T extends K> T resolveComponent(Class<T> modes, K component) {
        // A class with nothing registered fails with a clear message instead of returning null.
        if (component == null) {
            throw new IllegalArgumentException("No component found for: " + modes);
        }
        try {
            // A value stored under the wrong class, for example a Bar instance registered under
            // Foo.class, fails the cast and is reported as misconfigured.
            return modes.cast(component);
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException("Component is not setup correctly for: " + modes, ex);
        }
    }

    protected final void registerPlugin(Class<? extends BaseComponent> modes,
                                        BaseComponent base) {
        // A second registration for the same class replaces the first.
        this.plugins.put(modes, base);
    }

    protected final <T extends BaseComponent> void registerLazyPlugin(Class<T> modes,
                                                                      AppInfoObserver<T> component) {
        // The plugin must already be registered by registerHandlers, otherwise this throws
        // IllegalArgumentException.
        component.setComponent(resolveComponent(modes, this.plugins.get(modes)));
        // Replaces any earlier loader for the same class.
        this.pluginLoaders.put(modes, component);
    }

    /**
     * Register lazy component initializers
     */
    protected void registerObservers() {
        for (ComponentProvider module : modules) {
            // Modules with no app components return null and are skipped.
            final ComponentBundle[] components = module.getAppComponents();
            if (components == null) {
                continue;
            }
            for (ComponentBundle component : components) {
                final AppInfoObserver initializer = component.getLazyInitializer();
                if (initializer != null) {
                    // The Kotlin class of the bundle is converted to a Java Class so it matches
                    // the keys registerModules used.
                    registerLazyComponent(kotlin.jvm.JvmClassMappingKt.getJavaClass(component.getKClass()), initializer);
                }
            }
        }
    }

    /**
     * Register components
     */
    protected void registerModules() {
        for (ComponentProvider module : modules) {
            final ComponentBundle[] components = module.getAppComponents();
            if (components == null) {
                continue;
            }
            for (ComponentBundle component : components) {
                // The cast throws ClassCastException if a module puts something other than an
                // AppInfoSource into its app components.
                registerComponent(kotlin.jvm.JvmClassMappingKt.getJavaClass(component.getKClass()), (AppInfoSource) component.getComponent());
            }
        }
    }

    /**
     * Register plugins
     */
    protected void registerHandlers() {
        for (ComponentProvider module : modules) {
            // Screen components, unlike app components, become plugins.
            final ComponentBundle[] components = module.getScreenComponents();
            if (components == null) {
                continue;
            }
            for (ComponentBundle component : components) {
                // The cast throws ClassCastException if a screen component is not a BaseComponent.
                registerPlugin(kotlin.jvm.JvmClassMappingKt.getJavaClass(component.getKClass()), (BaseComponent) component.getComponent());
            }
        }
    }

    /**
     * Register lazy plugin initializers
     */
    protected void registerFactories() {
        for (ComponentProvider module : modules) {
            // Runs during startup, after initPageData, so plugin init comes before these loaders
            // are attached.
            final ComponentBundle[] components = module.getScreenComponents();
            if (components == null) {
                continue;
            }
            for (ComponentBundle component : components) {
                final AppInfoObserver initializer = component.getLazyInitializer();
                if (initializer != null) {
                    // Only bundles with a lazy initializer get a loader; the rest are used as
                    // registered.
                    registerLazyPlugin(kotlin.jvm.JvmClassMappingKt.getJavaClass(component.getKClass()), initializer);
                }
            }
        }
    }

    /**
     * Register cursor handlers of all modules
     */
    protected void registerCursorHandlers(DetailSectionProviderFactory settings) {
        for (ComponentProvider module : modules) {
            // Handlers map a key to a function that builds a section item from a cursor, host and
            // data object.
            final Map<String, kotlin.jvm.functions.Function3<Cursor, BottomBarHolder, DataObject, SectionItem>> handlers =
                    module.getHandlers();
            // Modules without handlers are skipped.
            if (handlers == null) {
                continue;
            }
            for (Map.Entry<String, kotlin.jvm.functions.Function3<Cursor, BottomBarHolder, DataObject, SectionItem>> entry : handlers.entrySet()) {
                // Modules are visited in registration order, so keys are passed to the factory in
                // that order.
                settings.registerProvider(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Setup registry
     */
    protected void setupRegistry(CrashHandler settings) {
        // Subclasses that override this without calling super lose both reporters.
        settings.register(new SentryCrashReporter(this.context));
        settings.register(new CrashMetadata(this.context));
    }

    /**
     * Register default modules
     */
    protected void registerDefaultComponents() {
        // CoreComponents is registered before PushProduct, which sets the module order used by
        // every later loop.
        registerModule(new CoreComponents(context, this));
        registerModule(new PushProduct(context, this));
    }

    /**
     * Create cursor view adapter
     */
    public ViewTags createCursorViewAdapter(androidx.fragment.app.FragmentActivity fragment, View.OnClickListener listener) {
        // Builds the section list adapter with no cursor.
        return new SectionListAdapter(fragment, listener);
    }

    /**
     * Create cursor view adapter
     */
    public ViewTags createCursorListAdapter(androidx.fragment.app.FragmentActivity fragment, Cursor cursor,
                                            View.OnClickListener listener, String filter) {
        // Returns the plain ViewTags adapter, while the other overload with the same arguments
        // returns a CursorViewAdapter.
        return new ViewTags(fragment, cursor, listener, filter);
    }

    /**
     * Create cursor view adapter
     */
    public ViewTags createCursorViewAdapter(androidx.fragment.app.FragmentActivity fragment, Cursor cursor,
                                            View.OnClickListener listener, String filter) {
        // Returns a CursorViewAdapter for the cursor, listener and filter.
        return new CursorViewAdapter(fragment, cursor, listener, filter);
    }

    /**
     * Create meeting adapter
     */
    public ViewTags createMeetingAdapter(androidx.fragment.app.FragmentActivity fragment, DataObject data, View.OnClickListener listener) {
        // Binds a single data object instead of a cursor.
        return new CursorItemBinder(fragment, data, listener);
    }

    /**
     * Create click adapter
     */
    public ViewTags createClickAdapter(androidx.fragment.app.FragmentActivity fragment, View.OnClickListener listener) {
        return new ClickAdapter(fragment, listener);
    }

    /**
     * Create fragment for page
     */
    public androidx.fragment.app.DialogFragment createFragment(Nav page) {
        // The page is written into the fragment's arguments Bundle, which Android keeps when the
        // fragment is recreated.
        NavigationFragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        NavigationBundles.writeNavigation(page, args);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create auth request
     */
    public AuthRequest createDialog(Activity activity, String url, AuthRequest.AuthCallback listener) {
        // The callback receives the result of the request for the given URL.
        return new AuthRequest(activity, url, listener);
    }

    /**
     * Apply password recovery settings
     *
     * @param item item
     */
    public void applyConfig(EventItem item) {
        // Nothing is stored when the item has no forgot-password URL, leaving earlier settings in
        // place.
        if (!TextUtils.isEmpty(item.getForgotPasswordUrl())) {
            // Stores the recovery URL under the favourite-sync forgot-password key.
            FlagCache.getInstance().set(Settings
                    .buildCacheKey("CONFIG_favorite_sync_forgot_password", null), item.getForgotPasswordUrl());
            // Turns password recovery on once a URL is known.
            FlagCache.getInstance().set(Settings
                    .buildCacheKey("CONFIG_password_recovery_enabled", "false"), true);
        }
    }

    /**
     * Create page view
     *
     * @return page view
     */
    public DateItemView createPageView(ItemTable table, androidx.fragment.app.FragmentActivity fragment) {
        // Creates a new row view bound to the table for the given activity.
        return new EventRow(table, fragment);
    }

    /**
     * Run the task; the loader is not used by default.
     *
     * @param task    the runnable
     * @param manager the loader
     */
    public void runWithLoader(Runnable task, Loader manager) {
        // Runs the task synchronously on the caller's thread; the loader argument is ignored by
        // default.
        task.run();
    }

    /**
     * False by default
     */
    public boolean isAnalyticsSupported() {
        // Returns false by default; subclasses override it to report analytics support.
        return false;
    }

    /**
     * True when the product launches catalogue events through its own login instead of the
     * event passcode. False by default.
     */
    public boolean isSupported() {
        return false;
    }

    /**
     * The list of favourite events shown in the favourites tabs
     */
    public androidx.fragment.app.Fragment createHomeFragment() {
        // A new agenda list fragment is created for each call.
        return new com.selbero.azimov.ui.AgendaListFragment();
    }
}
