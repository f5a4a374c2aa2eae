/*
 * Builds and wires the app's object graph as a tree of components. The root holds app-wide
 * bindings, and an activity-retained component is built from it. Activity, fragment and view-model
 * components are built from that, and each is constructed with references to its parents. The
 * weather stack (interceptor, OkHttp client, Gson, Retrofit, WeatherApi, WeatherRepository) sits
 * in DoubleCheck providers, so each part is created once per root. The other clients, APIs and
 * repositories go back through their factory calls each time they are requested, and this class
 * keeps no copy. View models are made on demand by index-switched providers and handed to Hilt as
 * maps keyed by class name. A root can only be obtained through builder(), setAppModule and
 * build(), because the constructor must fill every provider field before anything asks for a
 * value.
 */
package com.sylavel.handset;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.news.weather.WeatherApi;
import com.sylavel.api.config.service.SectionConfigAPI;
import com.sylavel.api.content.service.Id5Service;
import com.sylavel.api.content.service.SnowplowService;
import com.sylavel.commonapi.service.LocationAPI;
import com.sylavel.commonapi.service.LocationInfoAPI;
import com.sylavel.commonapi.service.TrendingTopicsAPI;
import com.sylavel.commonapi.service.WhatsNewService;
import com.sylavel.commonui.viewmodels.WhatsNewViewModel;
import com.sylavel.commonui.whatsnew.WhatsNewActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.MyNewsFragment;
import com.sylavel.handset.fragment.SectionFragment;
import com.sylavel.handset.fragment.SectionFragment2;
import com.sylavel.handset.fragment.SectionHolderFragment;
import com.sylavel.handset.fragment.TodaysPaperFragment;
import com.sylavel.handset.fragment.TopicsFragment;
import com.sylavel.handset.fragment.WatchFragment;
import com.sylavel.handset.viewmodel.AppConfigCarousalViewModel;
import com.sylavel.handset.viewmodel.BaseSectionViewModel;
import com.sylavel.handset.viewmodel.EditMyLocalViewModel;
import com.sylavel.handset.viewmodel.EditMyNewsViewModel;
import com.sylavel.handset.viewmodel.FollowUnFollowViewModel;
import com.sylavel.handset.viewmodel.Id5ManagerViewModel;
import com.sylavel.handset.viewmodel.LocationsInfoViewModel;
import com.sylavel.handset.viewmodel.MenuViewModel;
import com.sylavel.handset.viewmodel.MyNewsViewModel;
import com.sylavel.handset.viewmodel.SectionActivityViewModel;
import com.sylavel.handset.viewmodel.SectionHolderViewModel;
import com.sylavel.handset.viewmodel.SplashViewModel;
import com.sylavel.handset.viewmodel.TrendingTopicsViewModel;
import com.sylavel.handset.viewmodel.UtilityViewModel;
import com.sylavel.handset.viewmodel.WeatherViewModel;
import com.sylavel.handset.weather.ChangeLocationActivity;
import com.sylavel.handset.weather.ChangeLocationActivityMembersInjector;
import com.sylavel.handset.weather.WeatherActivity;
import com.sylavel.handset.weather.WeatherActivityMembersInjector;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import app.module.api.NetworkModule;
import app.module.api.OkHttpClientBuilderFactory;
import app.module.api.OkHttpClientProvider;
import app.module.api.TopicsRetrofitProvider;
import app.module.api.TrendingTopicsProvider;
import app.module.appconfig.ConfigRepo;
import app.module.id5.Id5DetailsRepository;
import app.module.location.C3poRepo;
import app.module.network.InterceptorProvider;
import app.module.network.GsonProvider;
import app.module.network.OkHttpProvider;
import app.module.network.WeatherApiProvider;
import app.module.network.WeatherNetworkModule;
import app.module.network.WeatherRepositoryProvider;
import app.module.network.WeatherRetrofitProvider;
import app.module.providers.AppConfigProvider;
import app.module.providers.Id5Module;
import app.module.providers.LocationApiProvider;
import app.module.providers.LocationInfoApiProvider;
import app.module.providers.LocationInfoRetrofitProvider;
import app.module.providers.LocationRepositoryProvider;
import app.module.providers.LocationRetrofitProvider;
import app.module.providers.SectionConfigApiProvider;
import app.module.providers.SectionConfigRetrofitProvider;
import app.module.providers.SettingsRepositoryProvider;
import app.module.providers.SnowplowModule;
import app.module.trending.TrendingTopicsRepo;
import app.module.weatherlocation.LocationProvider;
import app.module.weatherlocation.WeatherLocationStore;
import app.module.whatsnew.WhatsNewServiceFactory;
import app.module.whatsnewusecase.WhatsNewRepository;
import app.module.extras.ExtraKeys;
import app.comments3.CommentRepository;
import app.location.repository.LocationRepo;
import app.sports.viewmodel.HomeTabKey;
import app.sports.viewmodel.LocalTabKey;
import app.sports.viewmodel.MenuKey;
import app.sports.viewmodel.MyNewsKey;
import app.sports.viewmodel.NewsEditKey;
import app.sports.viewmodel.NewsTabKey;
import app.sports.viewmodel.PaperTabKey;
import app.sports.viewmodel.PodcastEventListener;
import app.sports.viewmodel.LocalEditKey;
import app.sports.viewmodel.LocationKey;
import app.sports.viewmodel.SearchTabKey;
import app.sports.viewmodel.SettingsTabKey;
import app.sports.viewmodel.TopicsTabKey;
import app.sports.viewmodel.WeatherTabKey;
import app.sports.viewmodel.WhatsNewKey;
import app.weather.data.SignatureInterceptor;
import app.weather.data.WeatherRepository;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component returned by AppComponentBuilder.build(). Each instance owns its own singleton
 * weather providers and the three modules, and every child component reaches app-level bindings
 * through a reference back to it.
 */
public final class DaggerAppComponent extends AppComponentBase {
  /**
   * The same object as this. It is handed to SwitchingProvider and ActivityRetainedCBuilder so
   * nested static classes can call back into this root.
   */
  private final DaggerAppComponent self = this;

  /**
   * The singleton chain is resolved lazily through SwitchingProvider ids.
   * weatherRepositoryProvider (0) needs weatherApiProvider (1), which needs retrofitProvider (2).
   * That needs okHttpProvider (3) and gsonProvider (5), and okHttpProvider needs
   * interceptorProvider (4).
   */
  private Provider<SignatureInterceptor> interceptorProvider;

  private Provider<OkHttpClient> okHttpProvider;

  private Provider<Gson> gsonProvider;

  private Provider<WeatherApi> weatherApiProvider;

  private Provider<Retrofit> retrofitProvider;

  /**
   * ActivityCImpl and ViewModelCImpl read this through getWeatherRepositoryProvider, so activities
   * and view models share one repository.
   */
  private Provider<WeatherRepository> weatherRepositoryProvider;

  /**
   * Source of the Application and Context instances passed to most factories in this file.
   */
  private final ApplicationContextModule appModule;

  /**
   * Passed to every weather-stack factory; SwitchingProvider reads it through getNetworkModule.
   */
  private final WeatherNetworkModule injectedApplicationModule;

  /**
   * Used by createOkHttpClient and by both the topics Retrofit and the trending topics API
   * factories.
   */
  private final NetworkModule apiModule;

  /**
   * Modules are stored and all six provider fields filled before the constructor returns, so no
   * get() call can find a null field.
   */
  private DaggerAppComponent(ApplicationContextModule paramAppModule, NetworkModule paramNetworkModule, WeatherNetworkModule paramWeatherNetworkModule) {
    this.injectedApplicationModule = paramWeatherNetworkModule;
    this.appModule = paramAppModule;
    this.apiModule = paramNetworkModule;
    initProviders(paramAppModule, paramNetworkModule, paramWeatherNetworkModule);
  }

  /**
   * Wraps a createOkHttpClient() result each call; in this file only trendingTopicsApi calls it.
   */
  private Retrofit buildTopicsRetrofit() {
    Retrofit retrofit = TopicsRetrofitProvider.provide(
            this.apiModule, createOkHttpClient());
    return retrofit;
  }

  /**
   * Chain: sectionConfigRetrofit, then createOkHttpClient. No result is kept, so each call goes
   * through both factories again. Only ConfigRepo for the splash view model consumes it.
   */
  private SectionConfigAPI sectionConfigApi() {
    SectionConfigAPI sectionConfigAPI = SectionConfigApiProvider.provide(
            sectionConfigRetrofit());
    return sectionConfigAPI;
  }

  private Retrofit sectionConfigRetrofit() {
    Retrofit retrofit = SectionConfigRetrofitProvider.provide(
            createOkHttpClient(),
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appModule));
    return retrofit;
  }

  /**
   * apiModule goes to both this factory and buildTopicsRetrofit, so both use the same module
   * instance.
   */
  private TrendingTopicsAPI trendingTopicsApi() {
    TrendingTopicsAPI trendingTopicsAPI = TrendingTopicsProvider.provide(
            this.apiModule, buildTopicsRetrofit());
    return trendingTopicsAPI;
  }

  /**
   * Reads the singleton Retrofit. This method is reached only through SwitchingProvider id 1,
   * whose DoubleCheck wrapper keeps the result, so one WeatherApi exists per root.
   */
  private WeatherApi weatherApi() {
    WeatherApi weatherApi = WeatherApiProvider.provideWeatherApi(
            this.injectedApplicationModule, this.retrofitProvider.get());
    return weatherApi;
  }

  /**
   * Weather-only client built around the singleton SignatureInterceptor and reached through
   * SwitchingProvider id 3. It is separate from createOkHttpClient, which serves the other APIs.
   */
  private OkHttpClient okHttpClient() {
    OkHttpClient okHttpClient = OkHttpProvider.provideOkHttpClient(
            this.injectedApplicationModule, this.interceptorProvider.get());
    return okHttpClient;
  }

  /**
   * Top of the weather chain (id 0). The first get() on weatherRepositoryProvider finishes objects
   * in this order: interceptor, OkHttp client, Gson, Retrofit, WeatherApi, then this repository.
   */
  private WeatherRepository weatherRepository() {
    WeatherRepository weatherRepository = WeatherRepositoryProvider.provideService(
            this.injectedApplicationModule, this.weatherApiProvider.get());
    return weatherRepository;
  }

  /**
   * Combines the cached OkHttp client and Gson; reached only via SwitchingProvider id 2, so it
   * runs once per root.
   */
  private Retrofit weatherRetrofit() {
    Retrofit retrofit = WeatherRetrofitProvider.provideRetrofit(
            this.injectedApplicationModule, this.okHttpProvider.get(), this.gsonProvider.get());
    return retrofit;
  }

  /**
   * Calls AppConfigProvider on every request with no caching here. One Id5ManagerViewModel needs
   * AppConfig for both Id5Service and SnowplowService, which means two provide calls.
   */
  private AppConfig appConfig() {
    AppConfig appConfig = AppConfigProvider.INSTANCE.provide(
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appModule));
    return appConfig;
  }

  /**
   * Only way to start a root, because the constructor is private.
   */
  public static AppComponentBuilder builder() {
    AppComponentBuilder appComponentBuilder = new AppComponentBuilder();
    return appComponentBuilder;
  }

  /**
   * Each call goes back to LocationRepositoryProvider. The MyNews, EditMyLocal, EditMyNews and
   * FollowUnFollow view models consume it.
   */
  private C3poRepo locationRepository() {
    C3poRepo c3poRepo = LocationRepositoryProvider.provide(
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appModule));
    return c3poRepo;
  }

  /**
   * Each call goes back to SettingsRepositoryProvider; only AppConfigCarousalViewModel consumes
   * the result.
   */
  private CommentRepository settingsRepository() {
    CommentRepository commentRepository = SettingsRepositoryProvider.provide(
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appModule));
    return commentRepository;
  }

  /**
   * Each DoubleCheck wrapper caches the first value its SwitchingProvider returns. The order of
   * assignment is not a dependency order: SwitchingProvider reads the sibling fields only inside
   * get(), and all six are set before the constructor returns. Each id must match its case in
   * SwitchingProvider.get. Otherwise the unchecked cast hands callers the wrong object, and a
   * ClassCastException appears only where the value is used.
   */
  private void initProviders(ApplicationContextModule paramAppModule, NetworkModule paramNetworkModule, WeatherNetworkModule paramWeatherNetworkModule) {
    this.interceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 4));
    this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 3));
    this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 5));
    this.weatherApiProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 1));
    this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 2));
    this.weatherRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 0));
  }

  /**
   * With locationInfoApi, this feeds LocationRepo in the splash and locations-info view models.
   */
  private LocationAPI locationApi() {
    LocationAPI locationAPI = LocationApiProvider.provide(
            locationRetrofit());
    return locationAPI;
  }

  private LocationInfoAPI locationInfoApi() {
    LocationInfoAPI locationInfoAPI = LocationInfoApiProvider.provide(
            locationInfoRetrofit());
    return locationInfoAPI;
  }

  /**
   * Same shape as locationRetrofit: the result of a createOkHttpClient call plus the Application,
   * on every call.
   */
  private Retrofit locationInfoRetrofit() {
    Retrofit retrofit = LocationInfoRetrofitProvider.provide(
            createOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appModule));
    return retrofit;
  }

  private Retrofit locationRetrofit() {
    Retrofit retrofit = LocationRetrofitProvider.provide(
            createOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appModule));
    return retrofit;
  }

  /**
   * Client factory shared by the section config, location, location info and topics Retrofits. It
   * passes Optional.empty() as the third argument and calls both factories again on every
   * invocation; this class keeps no copy of the result.
   */
  private OkHttpClient createOkHttpClient() {
    OkHttpClient okHttpClient = OkHttpClientProvider.provide(this.apiModule, OkHttpClientBuilderFactory.provide(this.apiModule), Optional.empty());
    return okHttpClient;
  }

  /**
   * Each call returns a new builder bound to this root, used to start one activity-retained
   * component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    ActivityRetainedComponentBuilder activityRetainedComponentBuilder = new ActivityRetainedCBuilder(this.self);
    return activityRetainedComponentBuilder;
  }

  @Override
  public void inject(BaseApplication injected) {}

  /**
   * Static accessors that let nested static classes reach the root's fields and factory methods.
   * Getters that call a factory method go through that factory on every call.
   * getWeatherRepositoryProvider is the exception: it hands back the cached provider itself.
   */
  static ApplicationContextModule getAppModule(DaggerAppComponent instance) {
    ApplicationContextModule appModule = instance.appModule;
    return appModule;
  }

  /**
   * Returns the DoubleCheck provider itself; callers cast get() to WeatherRepository and so
   * receive the single cached instance.
   */
  static Provider getWeatherRepositoryProvider(DaggerAppComponent instance) {
    Provider provider = instance.weatherRepositoryProvider;
    return provider;
  }

  static WeatherNetworkModule getNetworkModule(DaggerAppComponent instance) {
    WeatherNetworkModule weatherNetworkModule = instance.injectedApplicationModule;
    return weatherNetworkModule;
  }

  static AppConfig getAppConfig(DaggerAppComponent instance) {
    AppConfig appConfig = instance.appConfig();
    return appConfig;
  }

  static C3poRepo getLocationRepository(DaggerAppComponent instance) {
    C3poRepo c3poRepo = instance.locationRepository();
    return c3poRepo;
  }

  static CommentRepository getSettingsRepository(DaggerAppComponent instance) {
    CommentRepository commentRepository = instance.settingsRepository();
    return commentRepository;
  }

  static LocationAPI getLocationApi(DaggerAppComponent instance) {
    LocationAPI locationAPI = instance.locationApi();
    return locationAPI;
  }

  static LocationInfoAPI getLocationInfoApi(DaggerAppComponent instance) {
    LocationInfoAPI locationInfoAPI = instance.locationInfoApi();
    return locationInfoAPI;
  }

  static SectionConfigAPI getSectionConfigApi(DaggerAppComponent instance) {
    SectionConfigAPI sectionConfigAPI = instance.sectionConfigApi();
    return sectionConfigAPI;
  }

  static TrendingTopicsAPI getTrendingTopicsApi(DaggerAppComponent instance) {
    TrendingTopicsAPI trendingTopicsAPI = instance.trendingTopicsApi();
    return trendingTopicsAPI;
  }

  static WeatherApi getWeatherApi(DaggerAppComponent instance) {
    WeatherApi weatherApi = instance.weatherApi();
    return weatherApi;
  }

  static OkHttpClient getOkHttpClient(DaggerAppComponent instance) {
    OkHttpClient okHttpClient = instance.okHttpClient();
    return okHttpClient;
  }

  /**
   * Calls weatherRepository() directly, without the DoubleCheck cache. In this file only
   * SwitchingProvider case 0 calls it, which keeps one repository per root.
   */
  static WeatherRepository getWeatherRepository(DaggerAppComponent instance) {
    WeatherRepository weatherRepository = instance.weatherRepository();
    return weatherRepository;
  }

  static Retrofit getWeatherRetrofit(DaggerAppComponent instance) {
    Retrofit retrofit = instance.weatherRetrofit();
    return retrofit;
  }

  /**
   * Only ApplicationContextModule is required. The two network modules default to new instances when not set.
   */
  public static final class AppComponentBuilder {
    /**
     * Required: build() throws IllegalStateException via checkBuilderRequirement if setAppModule
     * was never called.
     */
    private ApplicationContextModule appModule;

    /**
     * Neither this nor networkModule has a setter, so build() always supplies new instances of
     * both.
     */
    private NetworkModule apiModule;

    private WeatherNetworkModule networkModule;

    private AppComponentBuilder() {}

    public AppComponentBuilder setAppModule(ApplicationContextModule param1AppModule) {
      // checkNotNull rejects a null module here, before build() is reached.
      this.appModule = Preconditions.checkNotNull(param1AppModule);
      return this;
    }

    /**
     * Can be called more than once. A second call makes a new root with its own singleton weather
     * providers but reuses the module objects stored by the first call.
     */
    public AppComponentBase build() {
      Preconditions.checkBuilderRequirement(this.appModule, ApplicationContextModule.class);
      if (this.apiModule == null)
        this.apiModule = new NetworkModule();
      if (this.networkModule == null)
        this.networkModule = new WeatherNetworkModule();
      return new DaggerAppComponent(this.appModule, this.apiModule, this.networkModule);
    }
  }

  /**
   * Collects the Activity for one activity component; a new one is made by each
   * ActivityRetainedCImpl.activityComponentBuilder call.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final DaggerAppComponent appImpl;

    private final ActivityRetainedCImpl retainedImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerAppComponent param1DaggerAppComponent, ActivityRetainedCImpl param1ActivityRetainedCImpl) {
      this.appImpl = param1DaggerAppComponent;
      this.retainedImpl = param1ActivityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity param1Activity) {
      this.activity = Preconditions.checkNotNull(param1Activity);
      return this;
    }

    @Override
    public HandsetComponentBase build() {
      // Throws if activity() was not called before build().
      Preconditions.checkBuilderRequirement(this.activity, Activity.class);
      return new DaggerAppComponent.ActivityCImpl(this.appImpl, this.retainedImpl, this.activity);
    }
  }

  /**
   * Activity-level component. It keeps the root and retained component so field injection and the
   * fragment and view-model builders can reach both.
   */
  private static final class ActivityCImpl extends HandsetComponentBase {
    private final DaggerAppComponent appImpl;

    private final ActivityRetainedCImpl retainedImpl;

    private final ActivityCImpl self = this;

    private ActivityCImpl(DaggerAppComponent param1DaggerAppComponent, ActivityRetainedCImpl param1ActivityRetainedCImpl, Activity param1Activity) {
      this.appImpl = param1DaggerAppComponent;
      this.retainedImpl = param1ActivityRetainedCImpl;
    }

    @Override
    public void onMainActivityReady(MainActivity mainActivity) {}

    @Override
    public void onSectionActivity(SectionActivity sectionActivity) {}

    /**
     * Delegates to injectChangeLocation, which sets three fields through the members injector.
     */
    @Override
    public void injectChangeLocationActivity(ChangeLocationActivity changeLocationActivity) {
      injectChangeLocation(changeLocationActivity);
    }

    @Override
    public void injectMenuActivity(MenuActivity menuActivity) {}

    @Override
    public void injectWeatherActivity(WeatherActivity weatherActivity) {
      injectWeather(weatherActivity);
    }

    @Override
    public void injectSplash(SplashScreenActivity splashScreenActivity) {}

    @Override
    public void injectWhatsNewActivity(WhatsNewActivity whatsNewActivity) {}

    @Override
    public void injectMyLocalEditActivity(MyLocalEditActivity myLocalEditActivity) {}

    /**
     * Constructs a new WeatherLocationStore from the app Context on every call, so each injected
     * activity gets its own store.
     */
    private WeatherLocationStore createLocationRepository() {
      WeatherLocationStore weatherLocationStore = new WeatherLocationStore(ApplicationContextModule_ProvideContextFactory.provideContext(this.appImpl.appModule));
      return weatherLocationStore;
    }

    @Override
    public void injectMyNewsEditActivity(MyNewsEditActivity myNewsEditActivity) {}

    /**
     * Constructs a new LocationProvider from the app Context per call; only ChangeLocationActivity
     * receives one.
     */
    private LocationProvider createWeatherSettings() {
      LocationProvider locationProvider = new LocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(this.appImpl.appModule));
      return locationProvider;
    }

    /**
     * Bundles the key map from getViewModelKeys with a new ViewModelCBuilder into Hilt's factory.
     * The builder carries the root and retained components, so view models created through it can
     * reach app-level bindings.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      DefaultViewModelFactories.InternalFactoryFactory viewModelFactory = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new DaggerAppComponent.ViewModelCBuilder(this.appImpl, this.retainedImpl));
      return viewModelFactory;
    }

    /**
     * The repository comes from the cached provider, so WeatherActivity and WeatherViewModel share
     * one instance. The location store is new for each injection.
     */
    private WeatherActivity injectWeather(WeatherActivity paramWeatherActivity) {
      WeatherActivityMembersInjector.injectWeatherRepository(paramWeatherActivity, (WeatherRepository)DaggerAppComponent.getWeatherRepositoryProvider(this.appImpl).get());
      WeatherActivityMembersInjector.injectWeatherLocationStore(paramWeatherActivity, createLocationRepository());
      return paramWeatherActivity;
    }

    /**
     * Same two fields as injectWeather, plus a LocationProvider constructed per call.
     */
    private ChangeLocationActivity injectChangeLocation(ChangeLocationActivity paramChangeLocationActivity) {
      ChangeLocationActivityMembersInjector.injectWeatherRepository(paramChangeLocationActivity, (WeatherRepository)DaggerAppComponent.getWeatherRepositoryProvider(this.appImpl).get());
      ChangeLocationActivityMembersInjector.injectWeatherLocationStore(paramChangeLocationActivity, createLocationRepository());
      ChangeLocationActivityMembersInjector.injectLocationProvider(paramChangeLocationActivity, createWeatherSettings());
      return paramChangeLocationActivity;
    }

    // Class names of the view models that have Hilt bindings.
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Gathers sixteen key strings into an ImmutableSet, which drops any duplicate key.
      ImmutableSet<String> immutableSet = ImmutableSet.of(HomeTabKey.key(), NewsTabKey.key(), SettingsTabKey.key(), WeatherTabKey.key(), LocalTabKey.key(), TopicsTabKey.key(), MyNewsKey.key(), MenuKey.key(), PodcastEventListener.key(), LocationKey.key(), WhatsNewKey.key(), LocalEditKey.key(), NewsEditKey.key(), PaperTabKey
              .key(), SearchTabKey.key(), ExtraKeys.key());
      // Maps.asMap returns a view that maps every key to TRUE. LazyClassKeyMap lets Hilt look
      // entries up by Class while the keys stay strings.
      return LazyClassKeyMap.of(Maps.asMap(immutableSet, key -> Boolean.TRUE));
    }

    /**
     * Returns another new ViewModelCBuilder per call, separate from the one inside
     * getHiltInternalFactoryFactory.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      ViewModelComponentBuilder viewModelComponentBuilder = new DaggerAppComponent.ViewModelCBuilder(this.appImpl, this.retainedImpl);
      return viewModelComponentBuilder;
    }

    /**
     * Passes self so fragments built from here route view-model factory lookups back to this
     * activity component.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      FragmentComponentBuilder fragmentComponentBuilder = new DaggerAppComponent.FragmentCBuilder(this.appImpl, this.retainedImpl, this.self);
      return fragmentComponentBuilder;
    }
  }

  /**
   * Builds one activity-retained component; the root returns a new builder on each request.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final DaggerAppComponent appImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(DaggerAppComponent param1DaggerAppComponent) {
      this.appImpl = param1DaggerAppComponent;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder param1SavedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(param1SavedStateHandleHolder);
      return this;
    }

    @Override
    public HandsetServiceBase build() {
      // Throws if savedStateHandleHolder() was not called before build().
      Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
      HandsetServiceBase handsetServiceBase = new DaggerAppComponent.ActivityRetainedCImpl(this.appImpl);
      return handsetServiceBase;
    }
  }

  /**
   * Retained component. Its lifecycle provider is cached, so repeated getActivityRetainedLifecycle
   * calls on one instance return the same object.
   */
  private static final class ActivityRetainedCImpl extends HandsetServiceBase {
    private final DaggerAppComponent appImpl;

    private final ActivityRetainedCImpl self = this;

    private Provider componentManagerProvider;

    private ActivityRetainedCImpl(DaggerAppComponent param1DaggerAppComponent) {
      this.appImpl = param1DaggerAppComponent;
      initialize();
    }

    private void initialize() {
      // Wrapping index 0 in DoubleCheck creates the lifecycle once, on the first request.
      this.componentManagerProvider = DoubleCheck.provider(new DaggerAppComponent.ActivityRetainedCImpl.ComponentManagerProvider<>(this.appImpl, this.self, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      ActivityComponentBuilder activityComponentBuilder = new DaggerAppComponent.ActivityCBuilder(this.appImpl, this.self);
      return activityComponentBuilder;
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      dagger.hilt.android.ActivityRetainedLifecycle activityRetainedLifecycle = (dagger.hilt.android.ActivityRetainedLifecycle)this.componentManagerProvider.get();
      return activityRetainedLifecycle;
    }

    /**
     * Index switch with a single case; any other index makes get() throw AssertionError.
     */
    private static final class ComponentManagerProvider<T> implements Provider<T> {
      private final int index;

      ComponentManagerProvider(DaggerAppComponent param2DaggerAppComponent, DaggerAppComponent.ActivityRetainedCImpl param2ActivityRetainedCImpl, int param2Int) {
        this.index = param2Int;
      }

      @Override
      public T get() {
        switch (this.index) {
          case 0:
            return (T)ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
        }
        throw new AssertionError(this.index);
      }
    }
  }

  /**
   * Captures the Fragment plus all three ancestor components for FragmentCImpl.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final DaggerAppComponent appImpl;

    private final ActivityRetainedCImpl retainedImpl;

    private final ActivityCImpl activityImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerAppComponent param1DaggerAppComponent, ActivityRetainedCImpl param1ActivityRetainedCImpl, DaggerAppComponent.ActivityCImpl param1ActivityCImpl) {
      this.appImpl = param1DaggerAppComponent;
      this.retainedImpl = param1ActivityRetainedCImpl;
      this.activityImpl = param1ActivityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment param1Fragment) {
      this.fragment = Preconditions.checkNotNull(param1Fragment);
      return this;
    }

    @Override
    public HandsetFragmentBase build() {
      // Throws if fragment() was not called before build().
      Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
      return new DaggerAppComponent.FragmentCImpl(this.appImpl, this.retainedImpl, this.activityImpl, this.fragment);
    }
  }

  /**
   * Fragment component; it keeps only the activity component, which it uses for view-model
   * factories.
   */
  private static final class FragmentCImpl extends HandsetFragmentBase {
    private final ActivityCImpl activityImpl;

    private FragmentCImpl(DaggerAppComponent param1DaggerAppComponent, ActivityRetainedCImpl param1ActivityRetainedCImpl, DaggerAppComponent.ActivityCImpl param1ActivityCImpl, Fragment param1Fragment) {
      this.activityImpl = param1ActivityCImpl;
    }

    @Override
    public void onSectionAttached(SectionFragment paramSectionFragment) {}

    @Override
    public void inject(TopicsFragment paramTopicsFragment) {}

    @Override
    public void inject(WatchFragment paramWatchFragment) {}

    @Override
    public void onFragmentAttached(SectionFragment2 paramSectionFragment2) {}

    @Override
    public void inject(TodaysPaperFragment paramTodaysPaperFragment) {}

    @Override
    public void inject(SectionHolderFragment paramSectionHolderFragment) {}

    @Override
    public void onMyNewsAttached(MyNewsFragment paramMyNewsFragment) {}

    /**
     * A fragment therefore resolves the same view-model keys as its host activity. Each call still
     * creates a new factory and builder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return this.activityImpl.getHiltInternalFactoryFactory();
    }
  }

  // Creates the singleton-scoped bindings, selected by index.
  private static final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Root whose module and factory methods each case reads.
     */
    private final DaggerAppComponent appComponent;

    /**
     * Id mapping: 0 WeatherRepository, 1 WeatherApi, 2 Retrofit, 3 OkHttpClient, 4
     * SignatureInterceptor, 5 Gson, as assigned in initProviders.
     */
    private final int id;

    SwitchingProvider(DaggerAppComponent param1DaggerAppComponent, int param1Int) {
      this.appComponent = param1DaggerAppComponent;
      this.id = param1Int;
    }

    /**
     * This provider does no caching itself; the DoubleCheck wrapper from initProviders does. The
     * cast to T is unchecked, and an unknown id throws AssertionError.
     */
    @Override
    public T get() {
      switch (this.id) {
        case 0:
          return (T)DaggerAppComponent.getWeatherRepository(this.appComponent);
        case 1:
          return (T)DaggerAppComponent.getWeatherApi(this.appComponent);
        case 2:
          return (T)DaggerAppComponent.getWeatherRetrofit(this.appComponent);
        case 3:
          return (T)DaggerAppComponent.getOkHttpClient(this.appComponent);
        // The interceptor and Gson come straight from module factories and need no other graph
        // values, so they sit at the bottom of the chain.
        case 4:
          return (T)InterceptorProvider.provideClientConfig(
                  DaggerAppComponent.getNetworkModule(this.appComponent));
        case 5:
          return (T)GsonProvider.provideGson(
                  DaggerAppComponent.getNetworkModule(this.appComponent));
      } 
      throw new AssertionError(this.id);
    }
  }

  /**
   * Collects SavedStateHandle and ViewModelLifecycle for one view-model component; both setters
   * must run before build().
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final DaggerAppComponent appImpl;

    private final ActivityRetainedCImpl retainedImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(DaggerAppComponent param1DaggerAppComponent, ActivityRetainedCImpl param1ActivityRetainedCImpl) {
      this.appImpl = param1DaggerAppComponent;
      this.retainedImpl = param1ActivityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle param1SavedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(param1SavedStateHandle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle param1ViewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(param1ViewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Each check throws IllegalStateException if its setter was skipped.
      Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
      // Makes new Id5Module, SnowplowModule and WhatsNewServiceFactory instances for every
      // view-model component built.
      return new DaggerAppComponent.ViewModelCImpl(this.appImpl, this.retainedImpl, new Id5Module(), new SnowplowModule(), new WhatsNewServiceFactory(), this.savedStateHandle);
    }
  }

  /**
   * View-model component. Each instance has its own SavedStateHandle, modules and sixteen
   * providers, and reaches app-level bindings through appImpl.
   */
  private static final class ViewModelCImpl extends ViewModelComponent {
    /**
     * Plain index providers without DoubleCheck; the index order is listed in initializeProviders.
     */
    private Provider<Id5ManagerViewModel> id5ManagerViewModelProvider;

    private Provider<AppConfigCarousalViewModel> appConfigCarousalViewModelProvider;

    private Provider<BaseSectionViewModel> baseSectionViewModelProvider;

    private Provider<EditMyLocalViewModel> editMyLocalViewModelProvider;

    private Provider<EditMyNewsViewModel> editMyNewsViewModelProvider;

    private Provider<FollowUnFollowViewModel> followUnFollowViewModelProvider;

    private Provider<LocationsInfoViewModel> locationsInfoViewModelProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<MyNewsViewModel> myNewsViewModelProvider;

    private Provider<SectionActivityViewModel> sectionActivityViewModelProvider;

    private Provider<SectionHolderViewModel> sectionHolderViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<TrendingTopicsViewModel> trendingTopicsViewModelProvider;

    private Provider<UtilityViewModel> utilityViewModelProvider;

    private Provider<WeatherViewModel> weatherViewModelProvider;

    private Provider<WhatsNewViewModel> whatsNewViewModelProvider;

    private final DaggerAppComponent appImpl;

    private final ActivityRetainedCImpl activityRetainedImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Shared by SectionActivityViewModel, BaseSectionViewModel and SectionHolderViewModel when
     * they are created from this component.
     */
    private final SavedStateHandle savedStateHandle;

    private final Id5Module id5Module;

    private final SnowplowModule snowplowModule;

    private final WhatsNewServiceFactory whatsNewModule;

    /**
     * Modules and handle are stored before initializeProviders runs; the providers read them only
     * at get() time, through this instance.
     */
    private ViewModelCImpl(DaggerAppComponent param1DaggerAppComponent, ActivityRetainedCImpl param1ActivityRetainedCImpl, Id5Module param1Id5Module, SnowplowModule param1SnowplowModule, WhatsNewServiceFactory param1WhatsNewServiceFactory, SavedStateHandle param1SavedStateHandle) {
      this.appImpl = param1DaggerAppComponent;
      this.activityRetainedImpl = param1ActivityRetainedCImpl;
      this.savedStateHandle = param1SavedStateHandle;
      this.id5Module = param1Id5Module;
      this.snowplowModule = param1SnowplowModule;
      this.whatsNewModule = param1WhatsNewServiceFactory;
      initializeProviders(param1Id5Module, param1SnowplowModule, param1WhatsNewServiceFactory, param1SavedStateHandle);
    }

    /**
     * Goes through both the Id5Service and SnowplowService factories on each call, and each of
     * them asks the root for AppConfig separately.
     */
    private Id5DetailsRepository createId5Repository() {
      Id5DetailsRepository id5DetailsRepository = new Id5DetailsRepository(createId5Service(), createSnowplowService());
      return id5DetailsRepository;
    }

    /**
     * Each call triggers separate locationRetrofit and locationInfoRetrofit builds, each with its
     * own createOkHttpClient call.
     */
    private LocationRepo createLocationsRepository() {
      LocationRepo locationRepo = new LocationRepo(
          DaggerAppComponent.getLocationApi(this.appImpl),
          DaggerAppComponent.getLocationInfoApi(this.appImpl));
      return locationRepo;
    }

    /**
     * Needs both the Application and AppConfig; the module is the instance created in
     * ViewModelCBuilder.build.
     */
    private SnowplowService createSnowplowService() {
      SnowplowService snowplowService = this.snowplowModule.provide(
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule),
          DaggerAppComponent.getAppConfig(this.appImpl));
      return snowplowService;
    }

    private WhatsNewService createWhatsNewService() {
      WhatsNewService whatsNewService = this.whatsNewModule.create(
              ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule));
      return whatsNewService;
    }

    /**
     * Indices 0 to 15 follow the alphabetical order of the view-model simple names and must match
     * the cases in ViewModelProvider.get. For example, index 11 yields SplashViewModel. Swapping
     * two indices would hand Hilt the wrong view-model type for a key.
     */
    private void initializeProviders(Id5Module param1Id5Module, SnowplowModule param1SnowplowModule, WhatsNewServiceFactory param1WhatsNewServiceFactory, SavedStateHandle param1SavedStateHandle) {
      this.appConfigCarousalViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 0);
      this.baseSectionViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 1);
      this.editMyLocalViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 2);
      this.editMyNewsViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 3);
      this.followUnFollowViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 4);
      this.id5ManagerViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 5);
      this.locationsInfoViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 6);
      this.menuViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 7);
      this.myNewsViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 8);
      this.sectionActivityViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 9);
      this.sectionHolderViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 10);
      this.splashViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 11);
      this.trendingTopicsViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 12);
      this.utilityViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 13);
      this.weatherViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 14);
      this.whatsNewViewModelProvider = new DaggerAppComponent.ViewModelCImpl.ViewModelProvider<>(this.appImpl, this.activityRetainedImpl, this.viewModelCImpl, 15);
    }

    /**
     * Goes through the topics API chain on each call.
     */
    private TrendingTopicsRepo createTrendingTopicsUseCase() {
      TrendingTopicsRepo trendingTopicsRepo = new TrendingTopicsRepo(DaggerAppComponent.getTrendingTopicsApi(this.appImpl));
      return trendingTopicsRepo;
    }

    /**
     * Same construction as ActivityCImpl.createLocationRepository: a new store from the app
     * Context per call.
     */
    private WeatherLocationStore createWeatherLocationRepository() {
      WeatherLocationStore weatherLocationStore = new WeatherLocationStore(ApplicationContextModule_ProvideContextFactory.provideContext(this.appImpl.appModule));
      return weatherLocationStore;
    }

    /**
     * Chain: createWhatsNewService, then whatsNewModule.create with the Application.
     */
    private WhatsNewRepository createWhatsNewUseCase() {
      WhatsNewRepository whatsNewRepository = new WhatsNewRepository(createWhatsNewService());
      return whatsNewRepository;
    }

    /**
     * This module receives only AppConfig; SnowplowService also gets the Application.
     */
    private Id5Service createId5Service() {
      Id5Service id5Service = this.id5Module.provide(DaggerAppComponent.getAppConfig(this.appImpl));
      return id5Service;
    }

    // Maps each view model's class name to its provider.
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names: fifteen are under handset.viewmodel and
      // WhatsNewViewModel is under commonui. The raw Provider casts erase each provider's type so
      // all fit Provider<ViewModel>. The expected size of 16 matches the sixteen entries, and a
      // repeated key would make build() throw IllegalArgumentException.
      ImmutableMap<String, Provider<ViewModel>> immutableMap = ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(16).put("com.sylavel.handset.viewmodel.AppConfigCarousalViewModel", (Provider)this.appConfigCarousalViewModelProvider).put("com.sylavel.handset.viewmodel.BaseSectionViewModel", (Provider)this.baseSectionViewModelProvider).put("com.sylavel.handset.viewmodel.EditMyLocalViewModel", (Provider)this.editMyLocalViewModelProvider).put("com.sylavel.handset.viewmodel.EditMyNewsViewModel", (Provider)this.editMyNewsViewModelProvider).put("com.sylavel.handset.viewmodel.FollowUnFollowViewModel", (Provider)this.followUnFollowViewModelProvider).put("com.sylavel.handset.viewmodel.Id5ManagerViewModel", (Provider)this.id5ManagerViewModelProvider).put("com.sylavel.handset.viewmodel.LocationsInfoViewModel", (Provider)this.locationsInfoViewModelProvider).put("com.sylavel.handset.viewmodel.MenuViewModel", (Provider)this.menuViewModelProvider).put("com.sylavel.handset.viewmodel.MyNewsViewModel", (Provider)this.myNewsViewModelProvider).put("com.sylavel.handset.viewmodel.SectionActivityViewModel", (Provider)this.sectionActivityViewModelProvider).put("com.sylavel.handset.viewmodel.SectionHolderViewModel", (Provider)this.sectionHolderViewModelProvider).put("com.sylavel.handset.viewmodel.SplashViewModel", (Provider)this.splashViewModelProvider).put("com.sylavel.handset.viewmodel.TrendingTopicsViewModel", (Provider)this.trendingTopicsViewModelProvider).put("com.sylavel.handset.viewmodel.UtilityViewModel", (Provider)this.utilityViewModelProvider).put("com.sylavel.handset.viewmodel.WeatherViewModel", (Provider)this.weatherViewModelProvider).put("com.sylavel.commonui.viewmodels.WhatsNewViewModel", (Provider)this.whatsNewViewModelProvider).build();
      return LazyClassKeyMap.of(immutableMap);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty map: none of these view models are created through assisted injection.
      return LazyClassKeyMap.of(ImmutableMap.<String, Object>of());
    }

    /**
     * Only createSplashViewModel uses it.
     */
    private ConfigRepo createAppConfigRepository() {
      ConfigRepo configRepo = new ConfigRepo(DaggerAppComponent.getSectionConfigApi(this.appImpl));
      return configRepo;
    }

    /**
     * Takes the Application plus a repository built from two services through createId5Repository.
     */
    private Id5ManagerViewModel createId5ManagerViewModel() {
      Id5ManagerViewModel id5ManagerViewModel = new Id5ManagerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), createId5Repository());
      return id5ManagerViewModel;
    }

    private MyNewsViewModel createMyNewsViewModel() {
      MyNewsViewModel myNewsViewModel = new MyNewsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), DaggerAppComponent.getLocationRepository(this.appImpl));
      return myNewsViewModel;
    }

    /**
     * Takes only the component's SavedStateHandle.
     */
    private SectionActivityViewModel createSectionActivityViewModel() {
      SectionActivityViewModel sectionActivityViewModel = new SectionActivityViewModel(this.savedStateHandle);
      return sectionActivityViewModel;
    }

    /**
     * Trace: ConfigRepo goes through sectionConfigRetrofit, and LocationRepo goes through
     * locationRetrofit and locationInfoRetrofit. That is three createOkHttpClient calls per splash
     * view model.
     */
    private SplashViewModel createSplashViewModel() {
      SplashViewModel splashViewModel = new SplashViewModel(createAppConfigRepository(), createLocationsRepository());
      return splashViewModel;
    }

    /**
     * Uses the same cached WeatherRepository as WeatherActivity, plus a new WeatherLocationStore.
     */
    private WeatherViewModel createWeatherViewModel() {
      WeatherViewModel weatherViewModel = new WeatherViewModel((WeatherRepository)DaggerAppComponent.getWeatherRepositoryProvider(this.appImpl).get(), createWeatherLocationRepository());
      return weatherViewModel;
    }

    /**
     * Pairs the Application with a CommentRepository fetched from the root on each call.
     */
    private AppConfigCarousalViewModel createAppConfigCarousalViewModel() {
      AppConfigCarousalViewModel appConfigCarousalViewModel = new AppConfigCarousalViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), DaggerAppComponent.getSettingsRepository(this.appImpl));
      return appConfigCarousalViewModel;
    }

    /**
     * Receives both the Application and this component's SavedStateHandle.
     */
    private BaseSectionViewModel createBaseSectionViewModel() {
      BaseSectionViewModel baseSectionViewModel = new BaseSectionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), this.savedStateHandle);
      return baseSectionViewModel;
    }

    /**
     * The EditMyLocal, EditMyNews, FollowUnFollow and MyNews view models all receive the
     * Application and a C3poRepo, with one getLocationRepository call each.
     */
    private EditMyLocalViewModel createEditMyLocalViewModel() {
      EditMyLocalViewModel editMyLocalViewModel = new EditMyLocalViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), DaggerAppComponent.getLocationRepository(this.appImpl));
      return editMyLocalViewModel;
    }

    private EditMyNewsViewModel createEditMyNewsViewModel() {
      EditMyNewsViewModel editMyNewsViewModel = new EditMyNewsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), DaggerAppComponent.getLocationRepository(this.appImpl));
      return editMyNewsViewModel;
    }

    private FollowUnFollowViewModel createFollowUnFollowViewModel() {
      FollowUnFollowViewModel followUnFollowViewModel = new FollowUnFollowViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), DaggerAppComponent.getLocationRepository(this.appImpl));
      return followUnFollowViewModel;
    }

    /**
     * Uses the same LocationRepo construction as the splash view model, without ConfigRepo.
     */
    private LocationsInfoViewModel createLocationsInfoViewModel() {
      LocationsInfoViewModel locationsInfoViewModel = new LocationsInfoViewModel(createLocationsRepository());
      return locationsInfoViewModel;
    }

    /**
     * Menu and Utility view models take only the Application.
     */
    private MenuViewModel createMenuViewModel() {
      MenuViewModel menuViewModel = new MenuViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule));
      return menuViewModel;
    }

    /**
     * Like SectionActivityViewModel, it receives only the component's SavedStateHandle.
     */
    private SectionHolderViewModel createSectionHolderViewModel() {
      SectionHolderViewModel sectionHolderViewModel = new SectionHolderViewModel(this.savedStateHandle);
      return sectionHolderViewModel;
    }

    /**
     * Trace: TrendingTopicsRepo, then trendingTopicsApi, then buildTopicsRetrofit, then
     * createOkHttpClient.
     */
    private TrendingTopicsViewModel createTrendingTopicsViewModel() {
      TrendingTopicsViewModel trendingTopicsViewModel = new TrendingTopicsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), createTrendingTopicsUseCase());
      return trendingTopicsViewModel;
    }

    private UtilityViewModel createUtilityViewModel() {
      UtilityViewModel utilityViewModel = new UtilityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule));
      return utilityViewModel;
    }

    /**
     * Pairs the Application with a WhatsNewRepository built per call.
     */
    private WhatsNewViewModel createWhatsNewViewModel() {
      WhatsNewViewModel whatsNewViewModel = new WhatsNewViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appImpl.appModule), createWhatsNewUseCase());
      return whatsNewViewModel;
    }

    /**
     * Static bridges called from ViewModelProvider.get; each forwards to its private create
     * method, so every call builds a new view model.
     */
    static AppConfigCarousalViewModel getAppConfigCarousalViewModel(ViewModelCImpl instance) {
      AppConfigCarousalViewModel appConfigCarousalViewModel = instance.createAppConfigCarousalViewModel();
      return appConfigCarousalViewModel;
    }

    static BaseSectionViewModel getBaseSectionViewModel(ViewModelCImpl instance) {
      BaseSectionViewModel baseSectionViewModel = instance.createBaseSectionViewModel();
      return baseSectionViewModel;
    }

    static EditMyLocalViewModel getEditMyLocalViewModel(ViewModelCImpl instance) {
      EditMyLocalViewModel editMyLocalViewModel = instance.createEditMyLocalViewModel();
      return editMyLocalViewModel;
    }

    static EditMyNewsViewModel getEditMyNewsViewModel(ViewModelCImpl instance) {
      EditMyNewsViewModel editMyNewsViewModel = instance.createEditMyNewsViewModel();
      return editMyNewsViewModel;
    }

    static FollowUnFollowViewModel getFollowUnFollowViewModel(ViewModelCImpl instance) {
      FollowUnFollowViewModel followUnFollowViewModel = instance.createFollowUnFollowViewModel();
      return followUnFollowViewModel;
    }

    static Id5ManagerViewModel getId5ManagerViewModel(ViewModelCImpl instance) {
      Id5ManagerViewModel id5ManagerViewModel = instance.createId5ManagerViewModel();
      return id5ManagerViewModel;
    }

    static LocationsInfoViewModel getLocationsInfoViewModel(ViewModelCImpl instance) {
      LocationsInfoViewModel locationsInfoViewModel = instance.createLocationsInfoViewModel();
      return locationsInfoViewModel;
    }

    static MenuViewModel getMenuViewModel(ViewModelCImpl instance) {
      MenuViewModel menuViewModel = instance.createMenuViewModel();
      return menuViewModel;
    }

    static MyNewsViewModel getMyNewsViewModel(ViewModelCImpl instance) {
      MyNewsViewModel myNewsViewModel = instance.createMyNewsViewModel();
      return myNewsViewModel;
    }

    static SectionActivityViewModel getSectionActivityViewModel(ViewModelCImpl instance) {
      SectionActivityViewModel sectionActivityViewModel = instance.createSectionActivityViewModel();
      return sectionActivityViewModel;
    }

    static SectionHolderViewModel getSectionHolderViewModel(ViewModelCImpl instance) {
      SectionHolderViewModel sectionHolderViewModel = instance.createSectionHolderViewModel();
      return sectionHolderViewModel;
    }

    static SplashViewModel getSplashViewModel(ViewModelCImpl instance) {
      SplashViewModel splashViewModel = instance.createSplashViewModel();
      return splashViewModel;
    }

    static TrendingTopicsViewModel getTrendingTopicsViewModel(ViewModelCImpl instance) {
      TrendingTopicsViewModel trendingTopicsViewModel = instance.createTrendingTopicsViewModel();
      return trendingTopicsViewModel;
    }

    static UtilityViewModel getUtilityViewModel(ViewModelCImpl instance) {
      UtilityViewModel utilityViewModel = instance.createUtilityViewModel();
      return utilityViewModel;
    }

    static WeatherViewModel getWeatherViewModel(ViewModelCImpl instance) {
      WeatherViewModel weatherViewModel = instance.createWeatherViewModel();
      return weatherViewModel;
    }

    static WhatsNewViewModel getWhatsNewViewModel(ViewModelCImpl instance) {
      WhatsNewViewModel whatsNewViewModel = instance.createWhatsNewViewModel();
      return whatsNewViewModel;
    }

    // Creates a new view model instance on each call, selected by index.
    private static final class ViewModelProvider<T> implements Provider<T> {
      /**
       * The component whose create methods each case calls.
       */
      private final DaggerAppComponent.ViewModelCImpl viewModelImpl;

      /**
       * A value from 0 to 15, as assigned in initializeProviders.
       */
      private final int viewModelIndex;

      ViewModelProvider(DaggerAppComponent param2DaggerAppComponent, DaggerAppComponent.ActivityRetainedCImpl param2ActivityRetainedCImpl, DaggerAppComponent.ViewModelCImpl param2ViewModelCImpl, int param2Int) {
        this.viewModelImpl = param2ViewModelCImpl;
        this.viewModelIndex = param2Int;
      }

      /**
       * A case returning the wrong class fails only where the caller uses the result, because the
       * cast is unchecked. An index outside 0 to 15 throws AssertionError.
       */
      @Override
      public T get() {
        switch (this.viewModelIndex) {
          case 0:
            return (T)ViewModelCImpl.getAppConfigCarousalViewModel(this.viewModelImpl);
          case 1:
            return (T)ViewModelCImpl.getBaseSectionViewModel(this.viewModelImpl);
          case 2:
            return (T)ViewModelCImpl.getEditMyLocalViewModel(this.viewModelImpl);
          case 3:
            return (T)ViewModelCImpl.getEditMyNewsViewModel(this.viewModelImpl);
          case 4:
            return (T)ViewModelCImpl.getFollowUnFollowViewModel(this.viewModelImpl);
          case 5:
            return (T)ViewModelCImpl.getId5ManagerViewModel(this.viewModelImpl);
          case 6:
            return (T)ViewModelCImpl.getLocationsInfoViewModel(this.viewModelImpl);
          case 7:
            return (T)ViewModelCImpl.getMenuViewModel(this.viewModelImpl);
          case 8:
            return (T)ViewModelCImpl.getMyNewsViewModel(this.viewModelImpl);
          case 9:
            return (T)ViewModelCImpl.getSectionActivityViewModel(this.viewModelImpl);
          case 10:
            return (T)ViewModelCImpl.getSectionHolderViewModel(this.viewModelImpl);
          case 11:
            return (T)ViewModelCImpl.getSplashViewModel(this.viewModelImpl);
          case 12:
            return (T)ViewModelCImpl.getTrendingTopicsViewModel(this.viewModelImpl);
          case 13:
            return (T)ViewModelCImpl.getUtilityViewModel(this.viewModelImpl);
          case 14:
            return (T)ViewModelCImpl.getWeatherViewModel(this.viewModelImpl);
          case 15:
            return (T)ViewModelCImpl.getWhatsNewViewModel(this.viewModelImpl);
        } 
        throw new AssertionError(this.viewModelIndex);
      }
    }
  }
}
