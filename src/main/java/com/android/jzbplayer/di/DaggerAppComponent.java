/*
 * Builds the object graph that supplies the app's ViewModels. A Retrofit instance feeds four API
 * services, and the given Application feeds one PlayerDb, which in turn feeds five DAOs and the
 * discovery category provider; these feed the repositories and 32 ViewModel factories. The builder
 * must receive an Application before build passes it to the private constructor. initialize then
 * wires every provider in dependency order and collects the ViewModel factories into one map keyed
 * by ViewModel class, which backs a single AppViewModelFactory that inject hands to PlayerApp.
 * Shared state lives in the DoubleCheck-wrapped providers, each of which creates its object once
 * per component and returns that same object on every later get().
 */
package com.android.jzbplayer.di;

import android.app.Application;
import android.arch.lifecycle.ViewModel;

import com.android.jzbplayer.PlayerApp;
import com.android.jzbplayer.PlayerApp_MembersInjector;
import com.android.jzbplayer.api.DiscoveryService;
import com.android.jzbplayer.api.HomeService;
import com.android.jzbplayer.api.PlayerService;
import com.android.jzbplayer.api.VideoService;
import com.android.jzbplayer.db.ChannelDao;
import com.android.jzbplayer.db.PlayerDb;
import com.android.jzbplayer.db.SearchHistoryDao;
import com.android.jzbplayer.db.TagDao;
import com.android.jzbplayer.db.UserDao;
import com.android.jzbplayer.db.VideoDownloadDao;
import com.android.jzbplayer.repository.ChannelRepository_Factory;
import com.android.jzbplayer.repository.MyInfoRepository_Factory;
import com.android.jzbplayer.repository.SearchHistoryRepository_Factory;
import com.android.jzbplayer.repository.TagRepository_Factory;
import com.android.jzbplayer.ui.channel.ChannelViewModel;
import com.android.jzbplayer.ui.channel.ChannelViewModel_Factory;
import com.android.jzbplayer.ui.channel.video.ChannelVideoFilterViewModel;
import com.android.jzbplayer.ui.channel.video.ChannelVideoFilterViewModel_Factory;
import com.android.jzbplayer.ui.channel.video.ChannelVideoListViewModel;
import com.android.jzbplayer.ui.channel.video.ChannelVideoListViewModel_Factory;
import com.android.jzbplayer.ui.editionarea.EditionAreaViewModel;
import com.android.jzbplayer.ui.editionarea.EditionAreaViewModel_Factory;
import com.android.jzbplayer.ui.editionarea.TagVideoListViewModel;
import com.android.jzbplayer.ui.editionarea.TagVideoListViewModel_Factory;
import com.android.jzbplayer.ui.home.discovery.DiscoveryDetailViewModel;
import com.android.jzbplayer.ui.home.discovery.DiscoveryDetailViewModel_Factory;
import com.android.jzbplayer.ui.home.discovery.DiscoveryListViewModel;
import com.android.jzbplayer.ui.home.discovery.DiscoveryListViewModel_Factory;
import com.android.jzbplayer.ui.home.discovery.DiscoveryMainViewModel;
import com.android.jzbplayer.ui.home.discovery.DiscoveryMainViewModel_Factory;
import com.android.jzbplayer.ui.home.discovery.DiscoveryPublishViewModel;
import com.android.jzbplayer.ui.home.discovery.DiscoveryPublishViewModel_Factory;
import com.android.jzbplayer.ui.home.message.MessageViewModel;
import com.android.jzbplayer.ui.home.message.MessageViewModel_Factory;
import com.android.jzbplayer.ui.home.message.VideoMsgListViewModel;
import com.android.jzbplayer.ui.home.message.VideoMsgListViewModel_Factory;
import com.android.jzbplayer.ui.home.message.WithdrawMsgListViewModel;
import com.android.jzbplayer.ui.home.message.WithdrawMsgListViewModel_Factory;
import com.android.jzbplayer.ui.home.recommend.HomeRecommendViewModel;
import com.android.jzbplayer.ui.home.recommend.HomeRecommendViewModel_Factory;
import com.android.jzbplayer.ui.home.search.SearchResultViewModel;
import com.android.jzbplayer.ui.home.search.SearchResultViewModel_Factory;
import com.android.jzbplayer.ui.home.search.SearchViewModel;
import com.android.jzbplayer.ui.home.search.SearchViewModel_Factory;
import com.android.jzbplayer.ui.login.LoginViewModel;
import com.android.jzbplayer.ui.login.LoginViewModel_Factory;
import com.android.jzbplayer.ui.login.RegisterViewModel;
import com.android.jzbplayer.ui.login.RegisterViewModel_Factory;
import com.android.jzbplayer.ui.my.MineViewModel;
import com.android.jzbplayer.ui.my.MineViewModel_Factory;
import com.android.jzbplayer.ui.my.MyInfoViewModel;
import com.android.jzbplayer.ui.my.MyInfoViewModel_Factory;
import com.android.jzbplayer.ui.my.activity.ActivityListViewModel;
import com.android.jzbplayer.ui.my.activity.ActivityListViewModel_Factory;
import com.android.jzbplayer.ui.my.discovery.MineDiscoveryListViewModel;
import com.android.jzbplayer.ui.my.discovery.MineDiscoveryListViewModel_Factory;
import com.android.jzbplayer.ui.my.download.DownloadListViewModel;
import com.android.jzbplayer.ui.my.download.DownloadListViewModel_Factory;
import com.android.jzbplayer.ui.my.recharge.RechargeViewModel;
import com.android.jzbplayer.ui.my.recharge.RechargeViewModel_Factory;
import com.android.jzbplayer.ui.my.reward.RewardListViewModel;
import com.android.jzbplayer.ui.my.reward.RewardListViewModel_Factory;
import com.android.jzbplayer.ui.my.userguide.UserGuideViewModel;
import com.android.jzbplayer.ui.my.userguide.UserGuideViewModel_Factory;
import com.android.jzbplayer.ui.my.visithistory.VideoHistoryViewModel;
import com.android.jzbplayer.ui.my.visithistory.VideoHistoryViewModel_Factory;
import com.android.jzbplayer.ui.my.wallet.AliAccountViewModel;
import com.android.jzbplayer.ui.my.wallet.AliAccountViewModel_Factory;
import com.android.jzbplayer.ui.my.wallet.BillViewModel;
import com.android.jzbplayer.ui.my.wallet.BillViewModel_Factory;
import com.android.jzbplayer.ui.setting.SettingViewModel;
import com.android.jzbplayer.ui.setting.SettingViewModel_Factory;
import com.android.jzbplayer.ui.up.UpListViewModel;
import com.android.jzbplayer.ui.up.UpListViewModel_Factory;
import com.android.jzbplayer.ui.up.upuser.UpUserDetailViewModel;
import com.android.jzbplayer.ui.up.upuser.UpUserDetailViewModel_Factory;
import com.android.jzbplayer.ui.video.VideoDetailViewModel;
import com.android.jzbplayer.ui.video.VideoDetailViewModel_Factory;
import com.android.jzbplayer.vm.AppViewModelFactory;
import com.android.jzbplayer.vm.AppViewModelFactory_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Implements AppComponent; instances come only through builder(), since the constructor is
 * private.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Memoized, so every inject call passes the same AppViewModelFactory and, with it, the same
     * map of ViewModel providers.
     */
    private Provider<AppViewModelFactory> appViewModelFactoryProvider;

    /**
     * Created once and shared by the four service providers below; it must be assigned before them
     * because each captures this field's value when it is created.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Taken by most repository and ViewModel factories here; the DoubleCheck wrapper means one
     * PlayerService exists per component.
     */
    private Provider<PlayerService> providePlayerServiceProvider;

    /**
     * ViewModel factory fields keep their concrete factory types and are not wrapped, so every
     * get() builds a new ViewModel from the current objects of its dependencies' providers.
     */
    private RegisterViewModel_Factory registerViewModelProvider;

    private LoginViewModel_Factory loginViewModelProvider;

    /**
     * Holds the Application handed to the builder; it is the root input the database provider
     * needs.
     */
    private Provider<Application> applicationProvider;

    /**
     * One PlayerDb per component; every DAO provider and the discovery category provider read from
     * it.
     */
    private Provider<PlayerDb> provideDbProvider;

    private Provider<UserDao> provideUserDaoProvider;

    /**
     * Unscoped, so the Mine and MyInfo ViewModels each receive their own MyInfoRepository, though
     * both share the same PlayerService and UserDao.
     */
    private MyInfoRepository_Factory myInfoRepositoryProvider;

    private MineViewModel_Factory mineViewModelProvider;

    private MyInfoViewModel_Factory myInfoViewModelProvider;

    private Provider<HomeService> provideHomeServiceProvider;

    private HomeRecommendViewModel_Factory homeRecommendViewModelProvider;

    private Provider<DiscoveryService> provideDiscoveryServiceProvider;

    /**
     * Not memoized, unlike the DAO providers, so each get() calls the AppModule method again
     * against the shared PlayerDb.
     */
    private AppModule_ProvideDiscoveryCategoryFactory provideDiscoveryCategoryProvider;

    private DiscoveryMainViewModel_Factory discoveryMainViewModelProvider;

    private DiscoveryListViewModel_Factory discoveryListViewModelProvider;

    private DiscoveryDetailViewModel_Factory discoveryDetailViewModelProvider;

    private DiscoveryPublishViewModel_Factory discoveryPublishViewModelProvider;

    private MineDiscoveryListViewModel_Factory mineDiscoveryListViewModelProvider;

    private Provider<VideoService> provideVideoServiceProvider;

    private VideoDetailViewModel_Factory videoDetailViewModelProvider;

    private RechargeViewModel_Factory rechargeViewModelProvider;

    private Provider<TagDao> provideTagDaoProvider;

    private TagRepository_Factory tagRepositoryProvider;

    private EditionAreaViewModel_Factory editionAreaViewModelProvider;

    private TagVideoListViewModel_Factory tagVideoListViewModelProvider;

    private ActivityListViewModel_Factory activityListViewModelProvider;

    private SettingViewModel_Factory settingViewModelProvider;

    private UserGuideViewModel_Factory userGuideViewModelProvider;

    private UpListViewModel_Factory upListViewModelProvider;

    private ChannelVideoListViewModel_Factory channelVideoListViewModelProvider;

    private Provider<SearchHistoryDao> provideSearchHistoryDaoProvider;

    private SearchHistoryRepository_Factory searchHistoryRepositoryProvider;

    private SearchViewModel_Factory searchViewModelProvider;

    private SearchResultViewModel_Factory searchResultViewModelProvider;

    private UpUserDetailViewModel_Factory upUserDetailViewModelProvider;

    private ChannelVideoFilterViewModel_Factory channelVideoFilterViewModelProvider;

    private BillViewModel_Factory billViewModelProvider;

    private AliAccountViewModel_Factory aliAccountViewModelProvider;

    private MessageViewModel_Factory messageViewModelProvider;

    private WithdrawMsgListViewModel_Factory withdrawMsgListViewModelProvider;

    private VideoMsgListViewModel_Factory videoMsgListViewModelProvider;

    private VideoHistoryViewModel_Factory videoHistoryViewModelProvider;

    private Provider<VideoDownloadDao> provideVideoDownloadDaoProvider;

    private DownloadListViewModel_Factory downloadListViewModelProvider;

    private RewardListViewModel_Factory rewardListViewModelProvider;

    private Provider<ChannelDao> provideChannelProvider;

    private ChannelRepository_Factory channelRepositoryProvider;

    private ChannelViewModel_Factory channelViewModelProvider;

    /**
     * Provider of a 32-entry map from ViewModel class to the provider that builds it; the map's
     * values are the unscoped factories above, so each lookup's get() yields a fresh ViewModel.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Reached only from Builder.build, which has already checked that an Application was supplied
     * and filled in the module.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point for creating the component: set the application on the returned builder, then
     * call build.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Assignments follow dependency order because every create call receives the current field
     * value, so a dependency assigned later would be captured as null. For example,
     * provideRetrofitProvider is set first since the player, home, discovery and video service
     * providers all take it, and provideDbProvider comes before the five DAO providers.
     * builder.appModule is never null here, because build creates one when it is missing.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck defers calling the module until the first get(), then returns the same
        // Retrofit on every later call.
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        AppModule_ProvideRetrofitFactory.create(builder.appModule));
        // Each API service is memoized per component and built by the module from the shared
        // Retrofit.
        this.providePlayerServiceProvider =
                DoubleCheck.provider(
                        AppModule_ProvidePlayerServiceFactory.create(
                                builder.appModule, provideRetrofitProvider));
        this.registerViewModelProvider =
                RegisterViewModel_Factory.create(providePlayerServiceProvider);
        this.loginViewModelProvider =
                LoginViewModel_Factory.create(providePlayerServiceProvider);
        // InstanceFactory returns the stored Application as is; it must come before
        // provideDbProvider, which takes it.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // Memoized so that all DAOs come from one database instance.
        this.provideDbProvider =
                DoubleCheck.provider(
                        AppModule_ProvideDbFactory.create(
                                builder.appModule, applicationProvider));
        // Placed after provideDbProvider because the module builds the DAO from it.
        this.provideUserDaoProvider =
                DoubleCheck.provider(
                        AppModule_ProvideUserDaoFactory.create(builder.appModule, provideDbProvider));
        // Combines the remote service with the local UserDao, so both providers must already be
        // assigned.
        this.myInfoRepositoryProvider =
                MyInfoRepository_Factory.create(providePlayerServiceProvider, provideUserDaoProvider);
        this.mineViewModelProvider =
                MineViewModel_Factory.create(
                        myInfoRepositoryProvider, providePlayerServiceProvider);
        this.myInfoViewModelProvider =
                MyInfoViewModel_Factory.create(providePlayerServiceProvider, myInfoRepositoryProvider);
        this.provideHomeServiceProvider =
                DoubleCheck.provider(
                        AppModule_ProvideHomeServiceFactory.create(
                                builder.appModule, provideRetrofitProvider));
        this.homeRecommendViewModelProvider =
                HomeRecommendViewModel_Factory.create(provideHomeServiceProvider);
        this.provideDiscoveryServiceProvider =
                DoubleCheck.provider(
                        AppModule_ProvideDiscoveryServiceFactory.create(
                                builder.appModule, provideRetrofitProvider));
        // Left without DoubleCheck, so DiscoveryMainViewModel gets a newly provided category value
        // each time one is built.
        this.provideDiscoveryCategoryProvider =
                AppModule_ProvideDiscoveryCategoryFactory.create(
                        builder.appModule, provideDbProvider);
        this.discoveryMainViewModelProvider =
                DiscoveryMainViewModel_Factory.create(
                        provideDiscoveryServiceProvider, provideDiscoveryCategoryProvider);
        this.discoveryListViewModelProvider =
                DiscoveryListViewModel_Factory.create(provideDiscoveryServiceProvider);
        this.discoveryDetailViewModelProvider =
                DiscoveryDetailViewModel_Factory.create(provideDiscoveryServiceProvider);
        this.discoveryPublishViewModelProvider =
                DiscoveryPublishViewModel_Factory.create(provideDiscoveryServiceProvider);
        this.mineDiscoveryListViewModelProvider =
                MineDiscoveryListViewModel_Factory.create(provideDiscoveryServiceProvider);
        this.provideVideoServiceProvider =
                DoubleCheck.provider(
                        AppModule_ProvideVideoServiceFactory.create(
                                builder.appModule, provideRetrofitProvider));
        this.videoDetailViewModelProvider =
                VideoDetailViewModel_Factory.create(provideVideoServiceProvider);
        this.rechargeViewModelProvider =
                RechargeViewModel_Factory.create(providePlayerServiceProvider);
        this.provideTagDaoProvider =
                DoubleCheck.provider(
                        AppModule_ProvideTagDaoFactory.create(builder.appModule, provideDbProvider));
        this.tagRepositoryProvider =
                TagRepository_Factory.create(providePlayerServiceProvider, provideTagDaoProvider);
        // EditionAreaViewModel reaches PlayerService only through TagRepository, which pairs it
        // with TagDao.
        this.editionAreaViewModelProvider =
                EditionAreaViewModel_Factory.create(tagRepositoryProvider);
        this.tagVideoListViewModelProvider =
                TagVideoListViewModel_Factory.create(providePlayerServiceProvider);
        this.activityListViewModelProvider =
                ActivityListViewModel_Factory.create(providePlayerServiceProvider);
        this.settingViewModelProvider =
                SettingViewModel_Factory.create(providePlayerServiceProvider);
        this.userGuideViewModelProvider =
                UserGuideViewModel_Factory.create(providePlayerServiceProvider);
        this.upListViewModelProvider =
                UpListViewModel_Factory.create(providePlayerServiceProvider);
        this.channelVideoListViewModelProvider =
                ChannelVideoListViewModel_Factory.create(providePlayerServiceProvider);
        this.provideSearchHistoryDaoProvider =
                DoubleCheck.provider(
                        AppModule_ProvideSearchHistoryDaoFactory.create(
                                builder.appModule, provideDbProvider));
        this.searchHistoryRepositoryProvider =
                SearchHistoryRepository_Factory.create(
                        providePlayerServiceProvider, provideSearchHistoryDaoProvider);
        // SearchViewModel gets only the repository, while SearchResultViewModel below goes
        // straight to PlayerService.
        this.searchViewModelProvider =
                SearchViewModel_Factory.create(searchHistoryRepositoryProvider);
        this.searchResultViewModelProvider =
                SearchResultViewModel_Factory.create(providePlayerServiceProvider);
        this.upUserDetailViewModelProvider =
                UpUserDetailViewModel_Factory.create(providePlayerServiceProvider);
        this.channelVideoFilterViewModelProvider =
                ChannelVideoFilterViewModel_Factory.create(providePlayerServiceProvider);
        this.billViewModelProvider = BillViewModel_Factory.create(providePlayerServiceProvider);
        this.aliAccountViewModelProvider =
                AliAccountViewModel_Factory.create(providePlayerServiceProvider);
        this.messageViewModelProvider =
                MessageViewModel_Factory.create(providePlayerServiceProvider);
        this.withdrawMsgListViewModelProvider =
                WithdrawMsgListViewModel_Factory.create(providePlayerServiceProvider);
        this.videoMsgListViewModelProvider =
                VideoMsgListViewModel_Factory.create(providePlayerServiceProvider);
        // Takes VideoService instead of PlayerService, as do videoDetailViewModelProvider and
        // rewardListViewModelProvider.
        this.videoHistoryViewModelProvider =
                VideoHistoryViewModel_Factory.create(provideVideoServiceProvider);
        this.provideVideoDownloadDaoProvider =
                DoubleCheck.provider(
                        AppModule_ProvideVideoDownloadDaoFactory.create(
                                builder.appModule, provideDbProvider));
        // The only ViewModel here handed a DAO directly, with no repository or service in between.
        this.downloadListViewModelProvider =
                DownloadListViewModel_Factory.create(provideVideoDownloadDaoProvider);
        this.rewardListViewModelProvider =
                RewardListViewModel_Factory.create(provideVideoServiceProvider);
        this.provideChannelProvider =
                DoubleCheck.provider(
                        AppModule_ProvideChannelFactory.create(builder.appModule, provideDbProvider));
        // ChannelRepository pairs PlayerService with the memoized ChannelDao;
        // channelViewModelProvider below depends only on it.
        this.channelRepositoryProvider =
                ChannelRepository_Factory.create(providePlayerServiceProvider, provideChannelProvider);
        this.channelViewModelProvider =
                ChannelViewModel_Factory.create(channelRepositoryProvider);
        // The size 32 matches the 32 put calls, one for each ViewModel class. The raw Provider
        // casts let each factory, typed to its own ViewModel subclass, stand as a
        // Provider<ViewModel> value. Adding a ViewModel means creating its factory above, adding a
        // put here and raising the size to match.
        this.mapOfClassOfAndProviderOfViewModelProvider =
                MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(32)
                        .put(RegisterViewModel.class, (Provider) registerViewModelProvider)
                        .put(LoginViewModel.class, (Provider) loginViewModelProvider)
                        .put(MineViewModel.class, (Provider) mineViewModelProvider)
                        .put(MyInfoViewModel.class, (Provider) myInfoViewModelProvider)
                        .put(HomeRecommendViewModel.class, (Provider) homeRecommendViewModelProvider)
                        .put(DiscoveryMainViewModel.class, (Provider) discoveryMainViewModelProvider)
                        .put(DiscoveryListViewModel.class, (Provider) discoveryListViewModelProvider)
                        .put(DiscoveryDetailViewModel.class, (Provider) discoveryDetailViewModelProvider)
                        .put(DiscoveryPublishViewModel.class, (Provider) discoveryPublishViewModelProvider)
                        .put(MineDiscoveryListViewModel.class, (Provider) mineDiscoveryListViewModelProvider)
                        .put(VideoDetailViewModel.class, (Provider) videoDetailViewModelProvider)
                        .put(RechargeViewModel.class, (Provider) rechargeViewModelProvider)
                        .put(EditionAreaViewModel.class, (Provider) editionAreaViewModelProvider)
                        .put(TagVideoListViewModel.class, (Provider) tagVideoListViewModelProvider)
                        .put(ActivityListViewModel.class, (Provider) activityListViewModelProvider)
                        .put(SettingViewModel.class, (Provider) settingViewModelProvider)
                        .put(UserGuideViewModel.class, (Provider) userGuideViewModelProvider)
                        .put(UpListViewModel.class, (Provider) upListViewModelProvider)
                        .put(
                                ChannelVideoListViewModel.class,
                                (Provider) channelVideoListViewModelProvider)
                        .put(SearchViewModel.class, (Provider) searchViewModelProvider)
                        .put(SearchResultViewModel.class, (Provider) searchResultViewModelProvider)
                        .put(UpUserDetailViewModel.class, (Provider) upUserDetailViewModelProvider)
                        .put(
                                ChannelVideoFilterViewModel.class,
                                (Provider) channelVideoFilterViewModelProvider)
                        .put(BillViewModel.class, (Provider) billViewModelProvider)
                        .put(AliAccountViewModel.class, (Provider) aliAccountViewModelProvider)
                        .put(MessageViewModel.class, (Provider) messageViewModelProvider)
                        .put(
                                WithdrawMsgListViewModel.class,
                                (Provider) withdrawMsgListViewModelProvider)
                        .put(VideoMsgListViewModel.class, (Provider) videoMsgListViewModelProvider)
                        .put(VideoHistoryViewModel.class, (Provider) videoHistoryViewModelProvider)
                        .put(DownloadListViewModel.class, (Provider) downloadListViewModelProvider)
                        .put(RewardListViewModel.class, (Provider) rewardListViewModelProvider)
                        .put(ChannelViewModel.class, (Provider) channelViewModelProvider)
                        .build();

        // Built last because it takes the finished map provider; DoubleCheck keeps one
        // AppViewModelFactory for the component's life.
        this.appViewModelFactoryProvider =
                DoubleCheck.provider(
                        AppViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * The only injection target this component exposes; it fills PlayerApp's members from the
     * graph.
     */
    @Override
    public void inject(PlayerApp playerApp) {
        injectPlayerApp(playerApp);
    }

    private PlayerApp injectPlayerApp(PlayerApp instance) {
        // Sets only the viewModelFactory member, and repeated injection passes the same memoized
        // factory.
        PlayerApp_MembersInjector.injectViewModelFactory(instance, appViewModelFactoryProvider.get());
        return instance;
    }

    /**
     * Holds the inputs that initialize reads; only the Application can be set from outside.
     */
    private static final class Builder implements AppComponent.Builder {
        private AppModule appModule;

        private Application application;

        @Override
        public AppComponent build() {
            // This builder has no setter for the module, so build always creates a default
            // AppModule here.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            // A missing Application fails the build with an IllegalStateException whose message
            // names the class, as in "android.app.Application must be set".
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        @Override
        public Builder application(Application application) {
            // checkNotNull throws NullPointerException on null, so a null Application is rejected
            // here rather than at build; returning this lets the call chain into build().
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
