/*
 * Builds the SDK's whole object graph once, when the object is first accessed, with no
 * dependency-injection framework. Property initializers run first, so scopeProvider exists and
 * Dorvobex is initialized before the init block starts. The init block then creates the shared
 * building blocks: the context provider, the JSON adapter registry, the REST client and the
 * settings loader. After them come the services that take those blocks. Instances such as
 * logStorage, registry, appContextProvider, settingsLoader and loadStep are passed into many
 * components, which share state through them. Kotlin rejects reading a val before it is assigned,
 * so a wrong reordering fails to compile.
 */
package co.dorvobex

import co.dorvobex.domain.RequestVars
import co.dorvobex.interstitial.data.InterstitialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Singleton holding all SDK dependencies without DI frameworks.
 */
internal object AppServices {
    /**
     * Initialized before the init block, so its exceptionHandler and createScope() can be used
     * there; its exceptionHandler goes into every scope built inline below.
     */
    val scopeProvider = CoroutineScopeProvider()
    val apiClient: DorvobexRestClient
    val registry: JsonAdapterRegistry
    /**
     * Evaluating Dorvobex here initializes that object, if not already done, as part of
     * initializing AppServices and before the init block, because property initializers run in
     * declaration order.
     */
    val startupResult: Any = Dorvobex
    val appContextProvider: AppContextProvider
    val logStorage: LogStorage
    val settingsRepository: SettingsRepository
    val remoteLogSender: RemoteLogSender
    val clickHandler: ClickHandler
    val impressionTracker: ImpressionTracker
    val bannerRegistry: BannerRegistry
    val jsonWriter: JsonWriter
    val pushStorage: PushStorage
    val downloadHelper: DownloadHelper
    val loadStep: LoadStep
    val perseveranceWorkManager: PerseveranceWorkManager
    val configLoader: ConfigLoader
    val fetcher: Fetcher
    val configProvider: ConfigProvider
    val contentConfig: ContentConfig
    val requestRunner: RequestRunner
    val interstitialController: InterstitialController
    val foregroundLaunchHandler: ForegroundLaunchHandler
    val interstitialRepository: InterstitialRepository
    val initializationStatus: InitializationStatus
    val preferences: Preferences
    val domainProvider: DomainProvider
    val logger: Logger
    val sendWorker: SendWorker
    val deviceInfo: DeviceInfo
    /**
     * Same instance as deviceInfo, exposed under a second name.
     */
    val deviceInfoProvider: DeviceInfo
    val mainController: MainController
    val interstitialManager: InterstitialManager
    /**
     * Same instance as interstitialManager, assigned right after it.
     */
    val interstitialProvider: InterstitialManager

    init {
        // Created first because nearly every later component takes it. Its scope runs on
        // Dispatchers.Default under a SupervisorJob, so one failed child coroutine does not cancel
        // its siblings, and uncaught failures reach the shared exception handler.
        appContextProvider = AppContextProvider(
            CoroutineScope(Dispatchers.Default + SupervisorJob() + scopeProvider.exceptionHandler)
        )
        // Used only by the REST client below.
        val connectionFactory = ConnectionFactory()
        logStorage = LogStorage()

        // Registry of JSON adapters, keyed by the class they convert
        registry = JsonAdapterRegistry()
        // Adapters are keyed by the Java Class object, so a lookup must use that same Class:
        // JsonArrayMapper, for example, asks for Long::class.javaObjectType, which is
        // java.lang.Long. ClickEvent, ImpressionEvent and CloseEvent get only a writer here, so
        // this registry cannot read them back.
        registry.toJsonAdapters[ClickEvent::class.java] = ClickEventToJsonAdapter()
        registry.toJsonAdapters[ImpressionEvent::class.java] = ImpressionEventToJsonAdapter()
        registry.toJsonAdapters[CloseEvent::class.java] = CloseEventToJsonAdapter()
        registry.toJsonAdapters[InterstitialButton::class.java] = InterstitialButtonToJsonAdapter()
        registry.fromJsonAdapters[InterstitialButton::class.java] = InterstitialButtonFromJsonAdapter()
        // Kept in a local because the CountedRequest and AdCounterReport writers nest it;
        // AdCounterCnt itself gets no reader.
        val adCounterCntToJsonAdapter = AdCounterCntToJsonAdapter()
        registry.toJsonAdapters[AdCounterCnt::class.java] = adCounterCntToJsonAdapter
        // The RequestVars writer and reader are reused inside the InterstitialRequest adapters,
        // and the writer also inside CountedRequest, so nested request variables are converted by
        // the same instances registered at top level.
        val requestVarsToJsonAdapter = RequestVarsToJsonAdapter()
        registry.toJsonAdapters[RequestVars::class.java] = requestVarsToJsonAdapter
        val requestVarsFromJsonAdapter = RequestVarsFromJsonAdapter()
        registry.fromJsonAdapters[RequestVars::class.java] = requestVarsFromJsonAdapter
        // Inner adapters must exist before the outer ones that receive them, giving the chain from
        // RequestVars to InterstitialRequest to InterstitialRecord, with InterstitialDto as the
        // record's second part.
        val interstitialRequestToJsonAdapter = InterstitialRequestToJsonAdapter(requestVarsToJsonAdapter)
        registry.toJsonAdapters[InterstitialRequest::class.java] = interstitialRequestToJsonAdapter
        val interstitialRequestFromJsonAdapter = InterstitialRequestFromJsonAdapter(requestVarsFromJsonAdapter)
        registry.fromJsonAdapters[InterstitialRequest::class.java] = interstitialRequestFromJsonAdapter
        registry.toJsonAdapters[CountedRequest::class.java] =
            CountedRequestToJsonAdapter(requestVarsToJsonAdapter, adCounterCntToJsonAdapter)
        val interstitialDtoToJsonAdapter = InterstitialDtoToJsonAdapter()
        registry.toJsonAdapters[InterstitialDto::class.java] = interstitialDtoToJsonAdapter
        val interstitialDtoFromJsonAdapter = InterstitialDtoFromJsonAdapter()
        registry.fromJsonAdapters[InterstitialDto::class.java] = interstitialDtoFromJsonAdapter
        registry.toJsonAdapters[InterstitialRecord::class.java] =
            InterstitialRecordToJsonAdapter(interstitialRequestToJsonAdapter, interstitialDtoToJsonAdapter)
        registry.fromJsonAdapters[InterstitialRecord::class.java] =
            InterstitialRecordFromJsonAdapter(interstitialRequestFromJsonAdapter, interstitialDtoFromJsonAdapter)
        // Built first because the RemoteLogEntry reader and writer take both the PrevLog and
        // RemoteLogInstance adapters.
        val prevLogToJsonAdapter = PrevLogToJsonAdapter()
        registry.toJsonAdapters[PrevLog::class.java] = prevLogToJsonAdapter
        val prevLogFromJsonAdapter = PrevLogFromJsonAdapter()
        registry.fromJsonAdapters[PrevLog::class.java] = prevLogFromJsonAdapter
        val remoteLogInstanceToJsonAdapter = RemoteLogInstanceToJsonAdapter()
        registry.toJsonAdapters[RemoteLogInstance::class.java] = remoteLogInstanceToJsonAdapter
        val remoteLogInstanceFromJsonAdapter = RemoteLogInstanceFromJsonAdapter()
        registry.fromJsonAdapters[RemoteLogInstance::class.java] = remoteLogInstanceFromJsonAdapter
        registry.toJsonAdapters[RemoteLogEntry::class.java] =
            RemoteLogEntryToJsonAdapter(remoteLogInstanceToJsonAdapter, prevLogToJsonAdapter)
        registry.fromJsonAdapters[RemoteLogEntry::class.java] =
            RemoteLogEntryFromJsonAdapter(remoteLogInstanceFromJsonAdapter, prevLogFromJsonAdapter)
        // Nested inside the RemoteSettings adapters two lines below.
        val domainsToJsonAdapter = DomainsToJsonAdapter()
        registry.toJsonAdapters[Domains::class.java] = domainsToJsonAdapter
        val domainsFromJsonAdapter = DomainsFromJsonAdapter()
        registry.fromJsonAdapters[Domains::class.java] = domainsFromJsonAdapter
        registry.toJsonAdapters[RemoteSettings::class.java] = RemoteSettingsToJsonAdapter(domainsToJsonAdapter)
        registry.fromJsonAdapters[RemoteSettings::class.java] = RemoteSettingsFromJsonAdapter(domainsFromJsonAdapter)
        // LaunchRequest uses a separately named serializer and deserializer pair; the serializer
        // writes the keys listed in NotificationJsonSerializer.
        registry.toJsonAdapters[LaunchRequest::class.java] = NotificationJsonSerializer()
        registry.fromJsonAdapters[LaunchRequest::class.java] = NotificationJsonDeserializer()
        registry.toJsonAdapters[PushSettings::class.java] = PushSettingsToJsonAdapter()
        registry.fromJsonAdapters[PushSettings::class.java] = PushSettingsFromJsonAdapter()
        registry.toJsonAdapters[SubscriptionState::class.java] = SubscriptionStateToJsonAdapter()
        registry.fromJsonAdapters[SubscriptionState::class.java] = SubscriptionStateFromJsonAdapter()
        // Reuses the AdCounterCnt writer from above; like TrackingEvent, it is registered for
        // writing only.
        registry.toJsonAdapters[AdCounterReport::class.java] = AdCounterReportToJsonAdapter(adCounterCntToJsonAdapter)
        registry.toJsonAdapters[TrackingEvent::class.java] = TrackingEventToJsonAdapter()

        // The one HTTP client that every later data source, storage and service taking apiClient
        // shares.
        apiClient = DorvobexRestClient(
            connectionFactory,
            logStorage,
            appContextProvider,
            RequestDecorator(null),
            ResponseDecorator(null),
        )
        // SettingsRepository, PrevHolder, PushStorage, LoadStep, StorageWriter and Logger all work
        // through this one instance.
        val settingsLoader = SettingsLoader(appContextProvider, scopeProvider.createScope(), registry)
        // Consumed only by InterstitialLoaderFactory near the end.
        val networkStatusTracker = NetworkStatusTracker(
            appContextProvider,
            CoroutineScope(Dispatchers.Default + SupervisorJob() + scopeProvider.exceptionHandler),
        )
        // Must precede RemoteLogSender, RequestRunner, SendWorker and MainController, which all
        // take it.
        settingsRepository = SettingsRepository(SettingsDataSource(apiClient, registry), settingsLoader, logStorage)
        remoteLogSender = RemoteLogSender(
            RemoteLoggerDataSource(apiClient, registry),
            appContextProvider,
            logStorage,
            PrevHolder(settingsLoader),
            settingsRepository,
        )
        // Needs remoteLogSender, which LogSendScheduler wraps together with its own scope.
        clickHandler = ClickHandler(ClickProcessor(), LogSendScheduler(remoteLogSender, scopeProvider.createScope()))
        bannerRegistry = BannerRegistry(appContextProvider)
        impressionTracker = ImpressionTracker(logStorage)
        jsonWriter = JsonWriter(logStorage)
        pushStorage = PushStorage(settingsLoader)
        // Status source shared by AdRefresher, Fetcher, JsonConfigLoader, ConfigProvider,
        // RequestRunner, InterstitialPrefetcher and DeviceInfo.
        val appStatusProvider = AppStatusProvider(appContextProvider)
        downloadHelper = DownloadHelper(appContextProvider, scopeProvider.createScope())
        // Each of these services wraps the same apiClient; those that also take registry get their
        // adapters from it.
        val adCacheLoader = AdCacheLoader(apiClient)
        val fetchService = FetchService(apiClient)
        val contentFetchRequest = ContentFetchRequest(apiClient, registry)
        val contentConfigService = ContentConfigService(apiClient, registry)
        val interstitialStorage = InterstitialStorage(apiClient, registry)
        val configReader = ConfigReader(apiClient)
        // One LoadStep instance goes to ConfigLoader, JsonConfigLoader, ContentConfig,
        // InterstitialPrefetcher, ForegroundLaunchHandler and InterstitialRepository.
        loadStep = LoadStep(settingsLoader)
        // Shared by ConfigLoader and ForegroundLaunchHandler.
        perseveranceWorkManager = PerseveranceWorkManager(appContextProvider)
        configLoader = ConfigLoader(
            pushStorage,
            perseveranceWorkManager,
            scopeProvider.createScope(),
            logStorage,
            loadStep,
            registry,
        )
        val adRefresher = AdRefresher(
            adCacheLoader,
            logStorage,
            appContextProvider,
            scopeProvider.createScope(),
            appStatusProvider,
        )
        fetcher = Fetcher(fetchService, appStatusProvider, scopeProvider.createScope())
        val jsonConfigLoader = JsonConfigLoader(
            contentFetchRequest,
            logStorage,
            appContextProvider,
            scopeProvider.createScope(),
            appStatusProvider,
            registry,
            loadStep,
        )
        configProvider = ConfigProvider(
            logStorage,
            appContextProvider,
            bannerRegistry,
            configReader,
            appStatusProvider,
            registry,
        )
        contentConfig = ContentConfig(
            logStorage,
            contentConfigService,
            scopeProvider.createScope(),
            appContextProvider,
            loadStep,
        )
        // RequestRunner is later shared by SendWorker and MainController.
        requestRunner = RequestRunner(RunnerFactory(appContextProvider), appStatusProvider, settingsRepository)
        val contentFetcher = ContentFetcher(apiClient, registry)
        // Gets an inline Default plus SupervisorJob scope, as do the context provider, network
        // tracker, SendWorker and PrefetchCountProvider, rather than a createScope() result.
        val interstitialPrefetcher = InterstitialPrefetcher(
            CoroutineScope(Dispatchers.Default + SupervisorJob() + scopeProvider.exceptionHandler),
            logStorage,
            registry,
            contentFetcher,
            loadStep,
            appStatusProvider,
        )
        // Combines both config loaders and the prefetcher, so it must follow all three.
        interstitialController = InterstitialController(
            configLoader,
            jsonConfigLoader,
            interstitialPrefetcher,
            appContextProvider,
            impressionTracker,
            downloadHelper,
            bannerRegistry,
        )
        foregroundLaunchHandler = ForegroundLaunchHandler(
            appContextProvider,
            pushStorage,
            perseveranceWorkManager,
            scopeProvider.createScope(),
            loadStep,
        )
        // Wraps adRefresher and is passed only to MainController.
        val adRefreshScheduler = AdRefreshScheduler(adRefresher, scopeProvider.createScope())
        val storageWriter = StorageWriter(settingsLoader)
        interstitialRepository = InterstitialRepository(
            scopeProvider.createScope(),
            interstitialStorage,
            storageWriter,
            logStorage,
            appContextProvider,
            downloadHelper,
            loadStep,
        )
        // One status object shared by DeviceInfo, MainController and InterstitialLoaderFactory.
        initializationStatus = InitializationStatus()
        preferences = Preferences(appContextProvider)
        val sessionTracker = SessionTracker(logStorage, scopeProvider.createScope(), appContextProvider)
        domainProvider = DomainProvider(logStorage, configProvider, appContextProvider)
        logger = Logger(settingsLoader)
        sendWorker = SendWorker(
            appContextProvider,
            logger,
            settingsRepository,
            CoroutineScope(Dispatchers.Default + SupervisorJob() + scopeProvider.exceptionHandler),
            bannerRegistry,
            requestRunner,
        )
        deviceInfo = DeviceInfo(
            logStorage,
            appContextProvider,
            appStatusProvider,
            initializationStatus,
            scopeProvider.createScope(),
            preferences,
            sessionTracker,
        )
        deviceInfoProvider = deviceInfo
        // Takes twelve dependencies, so it comes near the end, after each of them exists.
        mainController = MainController(
            scopeProvider.createScope(),
            logStorage,
            bannerRegistry,
            appContextProvider,
            adRefreshScheduler,
            impressionTracker,
            jsonWriter,
            initializationStatus,
            requestRunner,
            jsonConfigLoader,
            sendWorker,
            settingsRepository,
        )
        // A single instance passed to both the loader factory and the manager.
        val prefetchCountProvider = PrefetchCountProvider(
            appContextProvider,
            CoroutineScope(Dispatchers.Default + SupervisorJob() + scopeProvider.exceptionHandler),
        )
        val interstitialLoaderFactory = InterstitialLoaderFactory(
            interstitialRepository,
            scopeProvider.createScope(),
            initializationStatus,
            networkStatusTracker,
            prefetchCountProvider,
        )
        // Built last; interstitialProvider on the next line refers to this same instance.
        interstitialManager = InterstitialManager(interstitialLoaderFactory, prefetchCountProvider, appContextProvider)
        interstitialProvider = interstitialManager
    }
}
