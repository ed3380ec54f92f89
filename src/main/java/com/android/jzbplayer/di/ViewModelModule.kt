/*
 * Registers the app's ViewModels with Dagger as 32 entries in one multibound map. In that map,
 * each @ViewModelKey class is the key and the constructor-injected ViewModel is the value. Dagger
 * exposes the map for injection both as direct values and as Providers, and it binds
 * AppViewModelFactory as the app's ViewModelProvider.Factory. A new screen needs a new method
 * here. A key repeated in two methods makes Dagger fail the build with a duplicate map key error.
 */
package com.android.jzbplayer.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.android.jzbplayer.ui.channel.ChannelViewModel
import com.android.jzbplayer.ui.channel.video.ChannelVideoFilterViewModel
import com.android.jzbplayer.ui.channel.video.ChannelVideoListViewModel
import com.android.jzbplayer.ui.editionarea.EditionAreaViewModel
import com.android.jzbplayer.ui.editionarea.TagVideoListViewModel
import com.android.jzbplayer.ui.home.discovery.DiscoveryDetailViewModel
import com.android.jzbplayer.ui.home.discovery.DiscoveryListViewModel
import com.android.jzbplayer.ui.home.discovery.DiscoveryMainViewModel
import com.android.jzbplayer.ui.home.discovery.DiscoveryPublishViewModel
import com.android.jzbplayer.ui.home.message.MessageViewModel
import com.android.jzbplayer.ui.home.message.VideoMsgListViewModel
import com.android.jzbplayer.ui.home.message.WithdrawMsgListViewModel
import com.android.jzbplayer.ui.home.recommend.HomeRecommendViewModel
import com.android.jzbplayer.ui.home.search.SearchResultViewModel
import com.android.jzbplayer.ui.home.search.SearchViewModel
import com.android.jzbplayer.ui.login.LoginViewModel
import com.android.jzbplayer.ui.login.RegisterViewModel
import com.android.jzbplayer.ui.my.MineViewModel
import com.android.jzbplayer.ui.my.MyInfoViewModel
import com.android.jzbplayer.ui.my.activity.ActivityListViewModel
import com.android.jzbplayer.ui.my.discovery.MineDiscoveryListViewModel
import com.android.jzbplayer.ui.my.download.DownloadListViewModel
import com.android.jzbplayer.ui.my.recharge.RechargeViewModel
import com.android.jzbplayer.ui.my.reward.RewardListViewModel
import com.android.jzbplayer.ui.my.userguide.UserGuideViewModel
import com.android.jzbplayer.ui.my.visithistory.VideoHistoryViewModel
import com.android.jzbplayer.ui.my.wallet.AliAccountViewModel
import com.android.jzbplayer.ui.my.wallet.BillViewModel
import com.android.jzbplayer.ui.setting.SettingViewModel
import com.android.jzbplayer.ui.up.UpListViewModel
import com.android.jzbplayer.ui.up.upuser.UpUserDetailViewModel
import com.android.jzbplayer.ui.video.VideoDetailViewModel
import com.android.jzbplayer.vm.AppViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * App code never calls these abstract methods; Dagger reads them when generating the component.
 */
@Suppress("unused")
@Module
abstract class ViewModelModule {
    @Binds
    abstract fun bindViewModelFactory(factory: AppViewModelFactory): ViewModelProvider.Factory

    /**
     * The key and the parameter type must name the same class. The key chooses the map slot and
     * the parameter chooses what Dagger constructs, so a mismatch would still compile because both
     * types are ViewModels, yet it would put the wrong ViewModel under that class.
     */
    @ViewModelKey(LoginViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @ViewModelKey(HomeRecommendViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindHomeRecommendViewModel(viewModel: HomeRecommendViewModel): ViewModel

    @ViewModelKey(VideoDetailViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVideoDetailViewModel(viewModel: VideoDetailViewModel): ViewModel

    /**
     * Entries are found by key, not by position, so the order of these methods has no effect.
     */
    @ViewModelKey(RegisterViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindRegisterViewModel(viewModel: RegisterViewModel): ViewModel

    @ViewModelKey(EditionAreaViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindEditionAreaViewModel(viewModel: EditionAreaViewModel): ViewModel

    @ViewModelKey(SearchViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSearchViewModel(viewModel: SearchViewModel): ViewModel

    /**
     * Worked lookup: a request keyed by SearchResultViewModel::class.java reaches only this entry.
     * SearchViewModel, bound above under its own key, is a different slot, so the two classes
     * never resolve to each other.
     */
    @ViewModelKey(SearchResultViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSearchResultViewModel(viewModel: SearchResultViewModel): ViewModel

    @ViewModelKey(ChannelVideoListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindChannelVideoListViewModel(viewModel: ChannelVideoListViewModel): ViewModel

    @ViewModelKey(TagVideoListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindTagVideoListViewModel(viewModel: TagVideoListViewModel): ViewModel

    @ViewModelKey(DownloadListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindDownloadListViewModel(viewModel: DownloadListViewModel): ViewModel

    @ViewModelKey(ChannelViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindChannelViewModel(viewModel: ChannelViewModel): ViewModel

    @ViewModelKey(MineViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMineViewModel(viewModel: MineViewModel): ViewModel

    @ViewModelKey(SettingViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindSettingViewModel(viewModel: SettingViewModel): ViewModel

    @ViewModelKey(MyInfoViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMyInfoViewModel(viewModel: MyInfoViewModel): ViewModel

    @ViewModelKey(BillViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindBillViewModel(viewModel: BillViewModel): ViewModel

    @ViewModelKey(AliAccountViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindAliAccountViewModel(viewModel: AliAccountViewModel): ViewModel

    @ViewModelKey(ActivityListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindActivityListViewModel(viewModel: ActivityListViewModel): ViewModel

    @ViewModelKey(RechargeViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindRechargeViewModel(viewModel: RechargeViewModel): ViewModel

    @ViewModelKey(ChannelVideoFilterViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindChannelVideoFilterViewModel(viewModel: ChannelVideoFilterViewModel): ViewModel

    /**
     * The four Discovery entries (main, list, publish, detail) are separate keys even though they
     * share a package, so each resolves only to its own class.
     */
    @ViewModelKey(DiscoveryMainViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindDiscoveryMainViewModel(viewModel: DiscoveryMainViewModel): ViewModel

    @ViewModelKey(DiscoveryListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindDiscoveryListViewModel(viewModel: DiscoveryListViewModel): ViewModel

    @ViewModelKey(DiscoveryPublishViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindDiscoveryPublishViewModel(viewModel: DiscoveryPublishViewModel): ViewModel

    @ViewModelKey(DiscoveryDetailViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindDiscoveryDetailViewModel(viewModel: DiscoveryDetailViewModel): ViewModel


    @ViewModelKey(MineDiscoveryListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMineDiscoveryListViewModel(viewModel: MineDiscoveryListViewModel): ViewModel


    @ViewModelKey(MessageViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMessageViewModel(viewModel: MessageViewModel): ViewModel


    @ViewModelKey(VideoMsgListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVideoMsgListViewModel(viewModel: VideoMsgListViewModel): ViewModel


    @ViewModelKey(WithdrawMsgListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindWithdrawMsgListViewModel(viewModel: WithdrawMsgListViewModel): ViewModel

    @ViewModelKey(UpUserDetailViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindUpUserDetailViewModel(viewModel: UpUserDetailViewModel): ViewModel

    @ViewModelKey(VideoHistoryViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindVideoHistoryViewModel(viewModel: VideoHistoryViewModel): ViewModel

    @ViewModelKey(UpListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindUpListViewModel(viewModel: UpListViewModel): ViewModel

    @ViewModelKey(RewardListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindRewardListViewModel(viewModel: RewardListViewModel): ViewModel

    /**
     * A ViewModel class with no method in this module has no entry in the map, so nothing bound
     * here can supply it.
     */
    @ViewModelKey(UserGuideViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindUserGuideViewModel(viewModel: UserGuideViewModel): ViewModel
}
