/*
 * Builds and wires the app's object graph with Dagger and Hilt as nested components: a singleton
 * component made from the ApplicationContextModule, activity-retained components made from it, and
 * activity and view-model components made below those. The singleton component owns providers for
 * two separate HTTP stacks, the Retrofit services, the database and the repositories, and a
 * numbered SwitchingProvider maps each binding id to the code that constructs it. Activity
 * components hand out a factory that pairs the known view-model classes with a builder for
 * view-model components. Those components construct a new view model on each request from the
 * singleton's shared repositories. Constructors only assign providers, and nothing is built until
 * a provider's get() is first called.
 */
package com.milenex.smarthologram;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.milenex.badges.BadgeViewModel;
import com.milenex.badges.BadgeViewModel_HiltModules$KeyModule;
import com.milenex.badges.BadgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.badges.BadgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel;
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel_HiltModules$KeyModule;
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.chatdetail.ChatDetailActivity;
import com.milenex.chatlist.ChatListViewModel;
import com.milenex.chatlist.ChatListViewModel_HiltModules$KeyModule;
import com.milenex.chatlist.ChatListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.chatlist.ChatListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.communitywrite.CommunityWriteViewModel;
import com.milenex.communitywrite.CommunityWriteViewModel_HiltModules$KeyModule;
import com.milenex.communitywrite.CommunityWriteViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.communitywrite.CommunityWriteViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.database.HTDatabase;
import com.milenex.database.dao.DeviceTagDao;
import com.milenex.database.dao.PushNotificationDAO;
import com.milenex.database.di.DaosModule_ProvidesDeviceTagDaoFactory;
import com.milenex.database.di.DaosModule_ProvidesPushNotificationDaoFactory;
import com.milenex.database.di.DatabaseModule_ProvidesHTDatabaseFactory;
import com.milenex.fakereport.FakeReportFromScanViewModel;
import com.milenex.fakereport.FakeReportFromScanViewModel_HiltModules$KeyModule;
import com.milenex.fakereport.FakeReportFromScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.fakereport.FakeReportFromScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.fakereport.FakeReportViewModel;
import com.milenex.fakereport.FakeReportViewModel_HiltModules$KeyModule;
import com.milenex.fakereport.FakeReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.fakereport.FakeReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.findpassword.FindPasswordActivity;
import com.milenex.findpassword.FindPasswordActivity_MembersInjector;
import com.milenex.findpassword.FindPasswordViewModel;
import com.milenex.findpassword.FindPasswordViewModel_HiltModules$KeyModule;
import com.milenex.findpassword.FindPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.findpassword.FindPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.hiddentag.admob.AdMobNativeAdManager;
import com.milenex.hiddentag.admob.AdmobViewModel;
import com.milenex.hiddentag.admob.AdmobViewModel_HiltModules$KeyModule;
import com.milenex.hiddentag.admob.AdmobViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.hiddentag.admob.AdmobViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.hiddentag.admob.di.AppModule_ProvideAdMobNativeAdManagerFactory;
import com.milenex.hiddentag.notificationdetail.NotificationDetailViewModel;
import com.milenex.hiddentag.notificationdetail.NotificationDetailViewModel_HiltModules$KeyModule;
import com.milenex.hiddentag.notificationdetail.NotificationDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.hiddentag.notificationdetail.NotificationDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.hiddentag.promotionparticipate.PromotionLandingViewModel;
import com.milenex.hiddentag.promotionparticipate.PromotionLandingViewModel_HiltModules$KeyModule;
import com.milenex.hiddentag.promotionparticipate.PromotionLandingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.hiddentag.promotionparticipate.PromotionLandingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.hiddentag.promotionparticipate.PromotionParticipateViewModel;
import com.milenex.hiddentag.promotionparticipate.PromotionParticipateViewModel_HiltModules$KeyModule;
import com.milenex.hiddentag.promotionparticipate.PromotionParticipateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.hiddentag.promotionparticipate.PromotionParticipateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.home.HomeViewModel;
import com.milenex.home.HomeViewModel_HiltModules$KeyModule;
import com.milenex.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.locationmanager.GpsManager;
import com.milenex.login.LoginViewModel;
import com.milenex.login.LoginViewModel_HiltModules$KeyModule;
import com.milenex.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.login.handler.ErrorManager;
import com.milenex.login.handler.NaverLoginHandler;
import com.milenex.luxurygenuineshop.CommerceRepository;
import com.milenex.luxurygenuineshop.CommerceRepositoryImpl;
import com.milenex.luxurygenuineshop.LuxuryGenuineShopViewModel;
import com.milenex.luxurygenuineshop.LuxuryGenuineShopViewModel_HiltModules$KeyModule;
import com.milenex.luxurygenuineshop.LuxuryGenuineShopViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.luxurygenuineshop.LuxuryGenuineShopViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.luxurygenuineshop.network.ShopbyApi;
import com.milenex.luxurygenuineshop.network.ShopbyNetworkModule_ProvideCommerceRetrofitFactory;
import com.milenex.luxurygenuineshop.network.ShopbyNetworkModule_ProvideLoggerInterceptorFactory;
import com.milenex.luxurygenuineshop.network.ShopbyNetworkModule_ProvideOkhttpClientFactory;
import com.milenex.luxurygenuineshop.network.ShopbyNetworkModule_ProvideShopbyApiFactory;
import com.milenex.mypage.MyPageViewModel;
import com.milenex.mypage.MyPageViewModel_HiltModules$KeyModule;
import com.milenex.mypage.MyPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.mypage.MyPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.network.NetworkConnection;
import com.milenex.network.di.NetworkModule_ProvideAccountApiFactory;
import com.milenex.network.di.NetworkModule_ProvideChatApiFactory;
import com.milenex.network.di.NetworkModule_ProvideCommonApiFactory;
import com.milenex.network.di.NetworkModule_ProvideCommunityApiFactory;
import com.milenex.network.di.NetworkModule_ProvideFakeReportApiFactory;
import com.milenex.network.di.NetworkModule_ProvideLoggerInterceptorFactory;
import com.milenex.network.di.NetworkModule_ProvideLoginApiFactory;
import com.milenex.network.di.NetworkModule_ProvideNetworkConnectionApiFactory;
import com.milenex.network.di.NetworkModule_ProvideOkhttpClientFactory;
import com.milenex.network.di.NetworkModule_ProvidePromotionApiFactory;
import com.milenex.network.di.NetworkModule_ProvideRetrofitFactory;
import com.milenex.network.di.NetworkModule_ProvideScanApiFactory;
import com.milenex.network.di.NetworkModule_ProvideScanHistoryApiFactory;
import com.milenex.network.di.NetworkModule_ProvideSignUpApiFactory;
import com.milenex.network.retrofit.service.AccountApi;
import com.milenex.network.retrofit.service.ChatApi;
import com.milenex.network.retrofit.service.CommonApi;
import com.milenex.network.retrofit.service.CommunityApi;
import com.milenex.network.retrofit.service.FakeReportApi;
import com.milenex.network.retrofit.service.LoginApi;
import com.milenex.network.retrofit.service.NetworkConnectionApi;
import com.milenex.network.retrofit.service.PromotionApi;
import com.milenex.network.retrofit.service.ScanApi;
import com.milenex.network.retrofit.service.ScanHistoryApi;
import com.milenex.network.retrofit.service.SignUpApi;
import com.milenex.notificationlist.NotificationViewModel;
import com.milenex.notificationlist.NotificationViewModel_HiltModules$KeyModule;
import com.milenex.notificationlist.NotificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.notificationlist.NotificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.promotion.PromotionViewModel;
import com.milenex.promotion.PromotionViewModel_HiltModules$KeyModule;
import com.milenex.promotion.PromotionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.promotion.PromotionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.promotionwebview.PromotionWebViewViewModel;
import com.milenex.promotionwebview.PromotionWebViewViewModel_HiltModules$KeyModule;
import com.milenex.promotionwebview.PromotionWebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.promotionwebview.PromotionWebViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.repository.ScanHistoryRepository;
import com.milenex.repository.ScanHistoryRepositoryImpl;
import com.milenex.repository.ScanRepository;
import com.milenex.repository.ScanRepositoryImpl;
import com.milenex.repository.UserRepositoryImpl;
import com.milenex.repository.local.DeviceTagRepository;
import com.milenex.repository.local.DeviceTagRepositoryImpl;
import com.milenex.repository.local.PushNotificationRepository;
import com.milenex.repository.local.PushNotificationRepositoryImpl;
import com.milenex.repository.network.ChatRepository;
import com.milenex.repository.network.ChatRepositoryImpl;
import com.milenex.repository.network.CommonRepository;
import com.milenex.repository.network.CommonRepositoryImpl;
import com.milenex.repository.network.FakeReportRepository;
import com.milenex.repository.network.FakeReportRepositoryImpl;
import com.milenex.repository.network.UserRepository;
import com.milenex.repository.network.community.CommunityRepository;
import com.milenex.repository.network.community.CommunityRepositoryImpl;
import com.milenex.repository.network.login.LoginRepository;
import com.milenex.repository.network.login.LoginRepositoryImpl;
import com.milenex.repository.network.promotion.PromotionRepository;
import com.milenex.repository.network.promotion.PromotionRepositoryImpl;
import com.milenex.repository.network.signup.SignUpRepository;
import com.milenex.repository.network.signup.SignUpRepositoryImpl;
import com.milenex.scan.DeviceTagDetailViewModel;
import com.milenex.scan.DeviceTagDetailViewModel_HiltModules$KeyModule;
import com.milenex.scan.DeviceTagDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.scan.DeviceTagDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.scan.DeviceTagViewModel;
import com.milenex.scan.DeviceTagViewModel_HiltModules$KeyModule;
import com.milenex.scan.DeviceTagViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.scan.DeviceTagViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.settings.SettingViewModel;
import com.milenex.settings.SettingViewModel_HiltModules$KeyModule;
import com.milenex.settings.SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.settings.SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.signup.SignupInputViewModel;
import com.milenex.signup.SignupInputViewModel_HiltModules$KeyModule;
import com.milenex.signup.SignupInputViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.signup.SignupInputViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.signup.SignupViewModel;
import com.milenex.signup.SignupViewModel_HiltModules$KeyModule;
import com.milenex.signup.SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.signup.SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.main.MainActivity_MembersInjector;
import com.milenex.smarthologram.main.MainViewModel;
import com.milenex.smarthologram.main.MainViewModel_HiltModules$KeyModule;
import com.milenex.smarthologram.main.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.smarthologram.main.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.smarthologram.popup.infoPopup;
import com.milenex.smarthologram.scan.ScanAbnormalViewModel;
import com.milenex.smarthologram.scan.ScanAbnormalViewModel_HiltModules$KeyModule;
import com.milenex.smarthologram.scan.ScanAbnormalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.smarthologram.scan.ScanAbnormalViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.smarthologram.scan.ScanResultViewModel;
import com.milenex.smarthologram.scan.ScanResultViewModel_HiltModules$KeyModule;
import com.milenex.smarthologram.scan.ScanResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.smarthologram.scan.ScanResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.smarthologram.scan.ScanViewModel;
import com.milenex.smarthologram.scan.ScanViewModel_HiltModules$KeyModule;
import com.milenex.smarthologram.scan.ScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.smarthologram.scan.ScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.smarthologram.utills.AppInfoUpdate;
import com.milenex.updateuserinfo.UpdateUserInfoViewModel;
import com.milenex.updateuserinfo.UpdateUserInfoViewModel_HiltModules$KeyModule;
import com.milenex.updateuserinfo.UpdateUserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.updateuserinfo.UpdateUserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.milenex.utils.NetworkObserver;
import com.milenex.whole.WholeViewModel;
import com.milenex.whole.WholeViewModel_HiltModules$KeyModule;
import com.milenex.whole.WholeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.milenex.whole.WholeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Entry point for the singleton graph. builder() is the only way shown to obtain one, and build()
 * returns it typed as Application_HiltComponents.SingletonC, so callers see only the interface
 * methods overridden in SingletonCImpl.
 */
public final class DaggerApplication_HiltComponents_SingletonC {
  /**
   * Returns a new, empty Builder on every call. The caller must set the ApplicationContextModule
   * before build(), or construction fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single input the singleton graph needs. The setter returns this so calls can be
   * chained, and a later call to applicationContextModule(...) replaces the module stored by an
   * earlier one.
   */
  public static final class Builder {
    /**
     * Supplies the application Context to every binding that takes one. It stays null until the
     * setter runs, and build() refuses to continue while it is null.
     */
    public ApplicationContextModule applicationContextModule;

    /**
     * Preconditions.checkNotNull rejects a null module at this call, so the failure shows up where
     * the bad value is passed rather than later inside a provider.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Checks that the module was set, then constructs the whole graph. Each call yields a separate
     * SingletonCImpl with its own memoized providers, so calling build() twice would give two
     * databases, two HTTP stacks and two sets of repositories.
     */
    public Application_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root of the graph. Most fields hold a DoubleCheck wrapper, so the first get() builds the
   * object and every later get() returns that same instance. The nested SwitchingProvider holds
   * the construction code and reads these fields back through singletonCImpl when it needs a
   * dependency.
   */
  public static final class SingletonCImpl extends Application_HiltComponents.SingletonC {
    /**
     * Kept so that any binding needing the application Context can fetch it through
     * ApplicationContextModule_ProvideContextFactory at the moment the binding is built.
     */
    public final ApplicationContextModule applicationContextModule;

    /**
     * Self reference passed to every SwitchingProvider and child builder, so they reach the
     * singleton providers through an explicit field.
     */
    public final SingletonCImpl singletonCImpl = this;

    /**
     * Interceptor, client and Retrofit for the main API stack, switch ids 5, 4 and 3. Every
     * Retrofit service built here except ShopbyApi comes from this Retrofit.
     */
    public Provider<HttpLoggingInterceptor> provideLoggerInterceptorProvider;

    public Provider<OkHttpClient> provideOkhttpClientProvider;

    public Provider<Retrofit> provideRetrofitProvider;

    public Provider<CommonApi> provideCommonApiProvider;

    /**
     * Raw provider for the concrete class, without caching. It is read only by
     * bindsCommonRepositoryProvider on the next field, which adds the caching. The same
     * impl-then-binds pairing repeats for every repository below.
     */
    public Provider<CommonRepositoryImpl> commonRepositoryImplProvider;

    public Provider<CommonRepository> bindsCommonRepositoryProvider;

    /**
     * Memoized AppInfoUpdate, shared by Application injection, MainActivity injection and the
     * appInfoUpdate() accessor, so all three receive one object.
     */
    public Provider<AppInfoUpdate> appInfoUpdateProvider;

    /**
     * Memoized database. Both DAO accessors take their DAO from this one instance.
     */
    public Provider<HTDatabase> providesHTDatabaseProvider;

    public Provider<PushNotificationRepositoryImpl> pushNotificationRepositoryImplProvider;

    public Provider<PushNotificationRepository> bindPushNotificationRepositoryProvider;

    public Provider<AccountApi> provideAccountApiProvider;

    public Provider<UserRepositoryImpl> userRepositoryImplProvider;

    public Provider<UserRepository> bindsUserRepositoryProvider;

    public Provider<AdMobNativeAdManager> provideAdMobNativeAdManagerProvider;

    public Provider<ChatApi> provideChatApiProvider;

    public Provider<ChatRepositoryImpl> chatRepositoryImplProvider;

    public Provider<ChatRepository> bindsChatRepositoryProvider;

    public Provider<CommunityApi> provideCommunityApiProvider;

    /**
     * FakeReportApi is read by CommunityRepositoryImpl and by FakeReportRepositoryImpl. Because it
     * is memoized, both repositories hold the same service object.
     */
    public Provider<FakeReportApi> provideFakeReportApiProvider;

    public Provider<CommunityRepositoryImpl> communityRepositoryImplProvider;

    public Provider<CommunityRepository> bindsCommunityRepositoryProvider;

    public Provider<DeviceTagRepositoryImpl> deviceTagRepositoryImplProvider;

    public Provider<DeviceTagRepository> bindsDeviceTagRepositoryProvider;

    public Provider<ScanApi> provideScanApiProvider;

    public Provider<ScanRepositoryImpl> scanRepositoryImplProvider;

    public Provider<ScanRepository> bindsScanRepositoryProvider;

    public Provider<FakeReportRepositoryImpl> fakeReportRepositoryImplProvider;

    public Provider<FakeReportRepository> bindsFakeReportRepositoryProvider;

    public Provider<LoginApi> provideLoginApiProvider;

    public Provider<LoginRepositoryImpl> loginRepositoryImplProvider;

    public Provider<LoginRepository> bindsLoginRepositoryProvider;

    /**
     * Second, independent interceptor, client and Retrofit, ids 26, 25 and 24, used only to build
     * ShopbyApi. The two stacks share no client or Retrofit object.
     */
    public Provider<HttpLoggingInterceptor> provideLoggerInterceptorProvider2;

    public Provider<OkHttpClient> provideOkhttpClientProvider2;

    public Provider<Retrofit> provideCommerceRetrofitProvider;

    public Provider<ShopbyApi> provideShopbyApiProvider;

    public Provider<CommerceRepositoryImpl> commerceRepositoryImplProvider;

    public Provider<CommerceRepository> bindsCommerceRepositoryProvider;

    public Provider<PromotionApi> providePromotionApiProvider;

    public Provider<PromotionRepositoryImpl> promotionRepositoryImplProvider;

    public Provider<PromotionRepository> bindsPromotionRepositoryProvider;

    public Provider<ScanHistoryApi> provideScanHistoryApiProvider;

    public Provider<ScanHistoryRepositoryImpl> scanHistoryRepositoryImplProvider;

    public Provider<ScanHistoryRepository> bindsScanHistoryRepositoryProvider;

    /**
     * NetworkConnectionApi has no repository pair. View-model components read it directly when
     * they build a NetworkConnection.
     */
    public Provider<NetworkConnectionApi> provideNetworkConnectionApiProvider;

    public Provider<SignUpApi> provideSignUpApiProvider;

    public Provider<SignUpRepositoryImpl> signUpRepositoryImplProvider;

    public Provider<SignUpRepository> bindsSignUpRepositoryProvider;

    /**
     * Stores the module first, then fills the providers in two passes. initialize2 begins by
     * wrapping scanRepositoryImplProvider, which initialize assigns last, so the two calls must
     * stay in this order.
     */
    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Not memoized. Each call asks the DAO factory for a DAO from the shared database, so the
     * first call also triggers creation of the database through switch id 7.
     */
    public PushNotificationDAO pushNotificationDAO() {
      return DaosModule_ProvidesPushNotificationDaoFactory.providesPushNotificationDao(providesHTDatabaseProvider.get());
    }

    /**
     * Same pattern as pushNotificationDAO(). It is called only when DeviceTagRepositoryImpl is
     * first built, at switch id 16.
     */
    public DeviceTagDao deviceTagDao() {
      return DaosModule_ProvidesDeviceTagDaoFactory.providesDeviceTagDao(providesHTDatabaseProvider.get());
    }

    /**
     * First half of provider setup. The lines here only create provider objects and never call
     * get(), so nothing is constructed yet. Field order matters only where a binds provider wraps
     * the impl field assigned on the line before it.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Each id selects a branch of SwitchingProvider.get(). DoubleCheck makes the id 5
      // interceptor a single shared instance once it is first requested.
      this.provideLoggerInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 5));
      this.provideOkhttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 4));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3));
      this.provideCommonApiProvider = DoubleCheck.provider(new SwitchingProvider<CommonApi>(singletonCImpl, 2));
      // Stored without DoubleCheck. The caching is applied on the next line to the interface
      // binding, so a get() on this field itself would build another CommonRepositoryImpl.
      this.commonRepositoryImplProvider = new SwitchingProvider<CommonRepositoryImpl>(singletonCImpl, 1);
      // The raw cast drops the CommonRepositoryImpl type argument so that the memoized provider
      // can be stored as Provider<CommonRepository>. It reads the field assigned just above, so
      // these two lines cannot swap.
      this.bindsCommonRepositoryProvider = DoubleCheck.provider((Provider) commonRepositoryImplProvider);
      // get() is deferred, so AppInfoUpdate's dependency on bindsCommonRepositoryProvider is
      // resolved on first use and not during this assignment.
      this.appInfoUpdateProvider = DoubleCheck.provider(new SwitchingProvider<AppInfoUpdate>(singletonCImpl, 0));
      // Example chain: the first bindPushNotificationRepositoryProvider.get() runs id 6, which
      // calls pushNotificationDAO(), which reads this provider and so runs id 7 once. Later DAO
      // requests reuse the cached database.
      this.providesHTDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<HTDatabase>(singletonCImpl, 7));
      this.pushNotificationRepositoryImplProvider = new SwitchingProvider<PushNotificationRepositoryImpl>(singletonCImpl, 6);
      this.bindPushNotificationRepositoryProvider = DoubleCheck.provider((Provider) pushNotificationRepositoryImplProvider);
      this.provideAccountApiProvider = DoubleCheck.provider(new SwitchingProvider<AccountApi>(singletonCImpl, 9));
      this.userRepositoryImplProvider = new SwitchingProvider<UserRepositoryImpl>(singletonCImpl, 8);
      this.bindsUserRepositoryProvider = DoubleCheck.provider((Provider) userRepositoryImplProvider);
      this.provideAdMobNativeAdManagerProvider = DoubleCheck.provider(new SwitchingProvider<AdMobNativeAdManager>(singletonCImpl, 10));
      this.provideChatApiProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(singletonCImpl, 12));
      this.chatRepositoryImplProvider = new SwitchingProvider<ChatRepositoryImpl>(singletonCImpl, 11);
      this.bindsChatRepositoryProvider = DoubleCheck.provider((Provider) chatRepositoryImplProvider);
      this.provideCommunityApiProvider = DoubleCheck.provider(new SwitchingProvider<CommunityApi>(singletonCImpl, 14));
      this.provideFakeReportApiProvider = DoubleCheck.provider(new SwitchingProvider<FakeReportApi>(singletonCImpl, 15));
      this.communityRepositoryImplProvider = new SwitchingProvider<CommunityRepositoryImpl>(singletonCImpl, 13);
      this.bindsCommunityRepositoryProvider = DoubleCheck.provider((Provider) communityRepositoryImplProvider);
      this.deviceTagRepositoryImplProvider = new SwitchingProvider<DeviceTagRepositoryImpl>(singletonCImpl, 16);
      this.bindsDeviceTagRepositoryProvider = DoubleCheck.provider((Provider) deviceTagRepositoryImplProvider);
      this.provideScanApiProvider = DoubleCheck.provider(new SwitchingProvider<ScanApi>(singletonCImpl, 18));
      this.scanRepositoryImplProvider = new SwitchingProvider<ScanRepositoryImpl>(singletonCImpl, 17);
    }

    /**
     * Second half of provider setup. It must run after initialize because its first line wraps
     * scanRepositoryImplProvider, which is set at the end of that method.
     */
    @SuppressWarnings("unchecked")
    public final void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.bindsScanRepositoryProvider = DoubleCheck.provider((Provider) scanRepositoryImplProvider);
      this.fakeReportRepositoryImplProvider = new SwitchingProvider<FakeReportRepositoryImpl>(singletonCImpl, 19);
      this.bindsFakeReportRepositoryProvider = DoubleCheck.provider((Provider) fakeReportRepositoryImplProvider);
      this.provideLoginApiProvider = DoubleCheck.provider(new SwitchingProvider<LoginApi>(singletonCImpl, 21));
      this.loginRepositoryImplProvider = new SwitchingProvider<LoginRepositoryImpl>(singletonCImpl, 20);
      this.bindsLoginRepositoryProvider = DoubleCheck.provider((Provider) loginRepositoryImplProvider);
      // Starts the separate commerce stack. The id 26 interceptor feeds the id 25 client, which
      // feeds the id 24 Retrofit, which feeds ShopbyApi at id 23, which feeds
      // CommerceRepositoryImpl at id 22.
      this.provideLoggerInterceptorProvider2 = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 26));
      this.provideOkhttpClientProvider2 = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 25));
      this.provideCommerceRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 24));
      this.provideShopbyApiProvider = DoubleCheck.provider(new SwitchingProvider<ShopbyApi>(singletonCImpl, 23));
      this.commerceRepositoryImplProvider = new SwitchingProvider<CommerceRepositoryImpl>(singletonCImpl, 22);
      this.bindsCommerceRepositoryProvider = DoubleCheck.provider((Provider) commerceRepositoryImplProvider);
      this.providePromotionApiProvider = DoubleCheck.provider(new SwitchingProvider<PromotionApi>(singletonCImpl, 28));
      this.promotionRepositoryImplProvider = new SwitchingProvider<PromotionRepositoryImpl>(singletonCImpl, 27);
      this.bindsPromotionRepositoryProvider = DoubleCheck.provider((Provider) promotionRepositoryImplProvider);
      this.provideScanHistoryApiProvider = DoubleCheck.provider(new SwitchingProvider<ScanHistoryApi>(singletonCImpl, 30));
      this.scanHistoryRepositoryImplProvider = new SwitchingProvider<ScanHistoryRepositoryImpl>(singletonCImpl, 29);
      this.bindsScanHistoryRepositoryProvider = DoubleCheck.provider((Provider) scanHistoryRepositoryImplProvider);
      this.provideNetworkConnectionApiProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectionApi>(singletonCImpl, 31));
      this.provideSignUpApiProvider = DoubleCheck.provider(new SwitchingProvider<SignUpApi>(singletonCImpl, 33));
      this.signUpRepositoryImplProvider = new SwitchingProvider<SignUpRepositoryImpl>(singletonCImpl, 32);
      this.bindsSignUpRepositoryProvider = DoubleCheck.provider((Provider) signUpRepositoryImplProvider);
    }

    /**
     * Delegates to injectApplication2 and discards the instance it returns.
     */
    @Override
    public void injectApplication(Application application) {
      injectApplication2(application);
    }

    /**
     * Returns the memoized interface binding, so callers of this accessor share one
     * PushNotificationRepositoryImpl with MainActivity injection and with every view model that
     * takes this repository.
     */
    @Override
    public PushNotificationRepository pushNotificationRepository() {
      return bindPushNotificationRepositoryProvider.get();
    }

    /**
     * Memoized, so this returns the same AppInfoUpdate that injectApplication2 placed into the
     * Application.
     */
    @Override
    public AppInfoUpdate appInfoUpdate() {
      return appInfoUpdateProvider.get();
    }

    /**
     * Builds a new NetworkObserver from the application Context on each call. Unlike the accessors
     * above it is not cached, so two calls return two observers.
     */
    @Override
    public NetworkObserver getNetworkObserver() {
      return new NetworkObserver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Starts a new activity-retained component tied to this singleton. The returned builder still
     * needs a SavedStateHandleHolder before build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Passes the memoized AppInfoUpdate to Application_MembersInjector. If nothing requested it
     * earlier, this call builds AppInfoUpdate and its whole chain: ids 0, then 1, 2, 3, 4 and 5.
     */
    public final Application injectApplication2(Application instance) {
      Application_MembersInjector.injectAppInfoUpdate(instance, appInfoUpdateProvider.get());
      return instance;
    }

    /**
     * One class serves the 34 singleton bindings, ids 0 through 33. The id picks the branch in
     * get(), and the shared singletonCImpl supplies dependencies by calling other providers, so
     * the dependencies are fetched lazily as well.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction and matched against the cases in get(). Only the assignments in
       * initialize and initialize2 pair an id with its type parameter. Because the cast to T is
       * unchecked, a mismatch would surface as a ClassCastException where the caller uses the
       * result.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Constructs one object per call, and caching comes only from the DoubleCheck wrappers. The
       * first build of id 1, CommonRepositoryImpl, triggers id 2, then 3, 4 and 5 in turn if they
       * have not been built yet.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.milenex.smarthologram.utills.AppInfoUpdate 
          // Takes the memoized CommonRepository interface binding rather than the raw id 1
          // provider, so AppInfoUpdate shares the repository that MainActivity receives.
          return (T) new AppInfoUpdate(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsCommonRepositoryProvider.get());

          case 1: // com.milenex.repository.network.CommonRepositoryImpl 
          // The first build here walks down through CommonApi, Retrofit, client and interceptor.
          // Any later build of this class would reuse those four cached objects.
          return (T) new CommonRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCommonApiProvider.get());

          case 2: // com.milenex.network.retrofit.service.CommonApi 
          // The eleven main-stack services (Common, Account, Chat, Community, FakeReport, Scan,
          // Login, Promotion, ScanHistory, NetworkConnection and SignUp) all follow this shape:
          // they pass the memoized Retrofit to a module factory method. The Retrofit is built once
          // however many of them ask for it.
          return (T) NetworkModule_ProvideCommonApiFactory.provideCommonApi(singletonCImpl.provideRetrofitProvider.get());

          case 3: // retrofit2.Retrofit 
          // The main-stack Retrofit takes the id 4 client. Both are memoized, so all services on
          // the main stack share one client.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkhttpClientProvider.get());

          case 4: // okhttp3.OkHttpClient 
          // The client is built around the memoized id 5 interceptor.
          return (T) NetworkModule_ProvideOkhttpClientFactory.provideOkhttpClient(singletonCImpl.provideLoggerInterceptorProvider.get());

          case 5: // okhttp3.logging.HttpLoggingInterceptor 
          // Leaf of the main chain. It takes no dependencies, so it ends the recursive build
          // started by any service.
          return (T) NetworkModule_ProvideLoggerInterceptorFactory.provideLoggerInterceptor();

          case 6: // com.milenex.repository.local.PushNotificationRepositoryImpl 
          // Gets its DAO through pushNotificationDAO(). If no other path has opened the database,
          // it is opened here.
          return (T) new PushNotificationRepositoryImpl(singletonCImpl.pushNotificationDAO());

          case 7: // com.milenex.database.HTDatabase 
          // The database needs only the application Context. It is memoized by
          // providesHTDatabaseProvider, so both DAOs come from one instance.
          return (T) DatabaseModule_ProvidesHTDatabaseFactory.providesHTDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.milenex.repository.UserRepositoryImpl 
          // A new NaverLoginHandler is built directly for this repository. It is not shared with
          // the handlers given to IntroViewModel, LoginViewModel or MainViewModel.
          return (T) new UserRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAccountApiProvider.get(), new NaverLoginHandler());

          case 9: // com.milenex.network.retrofit.service.AccountApi 
          return (T) NetworkModule_ProvideAccountApiFactory.provideAccountApi(singletonCImpl.provideRetrofitProvider.get());

          case 10: // com.milenex.hiddentag.admob.AdMobNativeAdManager 
          // The ad manager needs only the Context. It is memoized, so every AdmobViewModel
          // receives the same manager.
          return (T) AppModule_ProvideAdMobNativeAdManagerFactory.provideAdMobNativeAdManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.milenex.repository.network.ChatRepositoryImpl 
          return (T) new ChatRepositoryImpl(singletonCImpl.provideChatApiProvider.get());

          case 12: // com.milenex.network.retrofit.service.ChatApi 
          return (T) NetworkModule_ProvideChatApiFactory.provideChatApi(singletonCImpl.provideRetrofitProvider.get());

          case 13: // com.milenex.repository.network.community.CommunityRepositoryImpl 
          // Needs two services, CommunityApi at id 14 and FakeReportApi at id 15. Its
          // FakeReportApi is the same object FakeReportRepositoryImpl at id 19 receives, since
          // both read the memoized provider.
          return (T) new CommunityRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCommunityApiProvider.get(), singletonCImpl.provideFakeReportApiProvider.get());

          case 14: // com.milenex.network.retrofit.service.CommunityApi 
          return (T) NetworkModule_ProvideCommunityApiFactory.provideCommunityApi(singletonCImpl.provideRetrofitProvider.get());

          case 15: // com.milenex.network.retrofit.service.FakeReportApi 
          return (T) NetworkModule_ProvideFakeReportApiFactory.provideFakeReportApi(singletonCImpl.provideRetrofitProvider.get());

          case 16: // com.milenex.repository.local.DeviceTagRepositoryImpl 
          // Local repository backed by the DAO from deviceTagDao(), with no network dependency.
          return (T) new DeviceTagRepositoryImpl(singletonCImpl.deviceTagDao());

          case 17: // com.milenex.repository.ScanRepositoryImpl 
          return (T) new ScanRepositoryImpl(singletonCImpl.provideScanApiProvider.get());

          case 18: // com.milenex.network.retrofit.service.ScanApi 
          return (T) NetworkModule_ProvideScanApiFactory.provideScanApi(singletonCImpl.provideRetrofitProvider.get());

          case 19: // com.milenex.repository.network.FakeReportRepositoryImpl 
          return (T) new FakeReportRepositoryImpl(singletonCImpl.provideFakeReportApiProvider.get());

          case 20: // com.milenex.repository.network.login.LoginRepositoryImpl 
          return (T) new LoginRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginApiProvider.get());

          case 21: // com.milenex.network.retrofit.service.LoginApi 
          return (T) NetworkModule_ProvideLoginApiFactory.provideLoginApi(singletonCImpl.provideRetrofitProvider.get());

          case 22: // com.milenex.luxurygenuineshop.CommerceRepositoryImpl 
          return (T) new CommerceRepositoryImpl(singletonCImpl.provideShopbyApiProvider.get());

          case 23: // com.milenex.luxurygenuineshop.network.ShopbyApi 
          // The only binding that reads provideCommerceRetrofitProvider, so ShopbyApi never
          // touches the main-stack client.
          return (T) ShopbyNetworkModule_ProvideShopbyApiFactory.provideShopbyApi(singletonCImpl.provideCommerceRetrofitProvider.get());

          case 24: // retrofit2.Retrofit 
          // The commerce Retrofit is built over the id 25 client, not the main id 4 client.
          return (T) ShopbyNetworkModule_ProvideCommerceRetrofitFactory.provideCommerceRetrofit(singletonCImpl.provideOkhttpClientProvider2.get());

          case 25: // okhttp3.OkHttpClient 
          return (T) ShopbyNetworkModule_ProvideOkhttpClientFactory.provideOkhttpClient(singletonCImpl.provideLoggerInterceptorProvider2.get());

          case 26: // okhttp3.logging.HttpLoggingInterceptor 
          // An interceptor instance separate from id 5, produced by a different module factory.
          return (T) ShopbyNetworkModule_ProvideLoggerInterceptorFactory.provideLoggerInterceptor();

          case 27: // com.milenex.repository.network.promotion.PromotionRepositoryImpl 
          return (T) new PromotionRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePromotionApiProvider.get());

          case 28: // com.milenex.network.retrofit.service.PromotionApi 
          return (T) NetworkModule_ProvidePromotionApiFactory.providePromotionApi(singletonCImpl.provideRetrofitProvider.get());

          case 29: // com.milenex.repository.ScanHistoryRepositoryImpl 
          return (T) new ScanHistoryRepositoryImpl(singletonCImpl.provideScanHistoryApiProvider.get());

          case 30: // com.milenex.network.retrofit.service.ScanHistoryApi 
          return (T) NetworkModule_ProvideScanHistoryApiFactory.provideScanHistoryApi(singletonCImpl.provideRetrofitProvider.get());

          case 31: // com.milenex.network.retrofit.service.NetworkConnectionApi 
          // Used without a repository. The view-model component hands it to each new
          // NetworkConnection.
          return (T) NetworkModule_ProvideNetworkConnectionApiFactory.provideNetworkConnectionApi(singletonCImpl.provideRetrofitProvider.get());

          case 32: // com.milenex.repository.network.signup.SignUpRepositoryImpl 
          return (T) new SignUpRepositoryImpl(singletonCImpl.provideSignUpApiProvider.get());

          case 33: // com.milenex.network.retrofit.service.SignUpApi 
          return (T) NetworkModule_ProvideSignUpApiFactory.provideSignUpApi(singletonCImpl.provideRetrofitProvider.get());

          // An id outside 0..33 is a wiring error, reported as an AssertionError carrying the bad
          // id, for example AssertionError(34).
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder for one activity-retained component. The singleton
   * reference comes from SingletonCImpl.retainedComponentBuilder().
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Required before build(). It stays null until the setter runs.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null is rejected at once, and a second call overwrites the first holder.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Fails if no holder was set. Otherwise each call creates a distinct ActivityRetainedCImpl
     * that shares the same singleton.
     */
    @Override
    public Application_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Scope between the singleton and activities. Its only own binding is the
   * ActivityRetainedLifecycle. It passes itself to the activity components it creates, and those
   * pass it on to view-model builders.
   */
  public static final class ActivityRetainedCImpl extends Application_HiltComponents.ActivityRetainedC {
    public final SingletonCImpl singletonCImpl;

    /**
     * Self reference handed to the providers and builders created here.
     */
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized per retained component. Callers within one retained component see the same
     * lifecycle object, and different retained components get different ones.
     */
    public Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Sets the parent link first, because initialize builds a provider that captures
     * singletonCImpl.
     */
    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    /**
     * Wraps id 0 in DoubleCheck. Nothing is built until getActivityRetainedLifecycle() is first
     * called.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call returns a new ActivityCBuilder bound to this retained component. Activity
     * components created from it therefore share this component's lifecycle and reach the same
     * singleton.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the memoized lifecycle. The first call builds it through the id 0 branch.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same switch pattern as the singleton provider, with a single binding at id 0.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * Calls the lifecycle module factory, which takes no arguments.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 exists in this scope, and any other value fails with an AssertionError
          // carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the two per-view-model inputs. ActivityCImpl creates a new one for each factory or
   * builder request, and it carries the singleton and retained parents it was given.
   */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Both fields stay null until their setters run, and build() refuses to continue while either
     * is null.
     */
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null is rejected at once, and a later call replaces the handle.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks the SavedStateHandle first and then the ViewModelLifecycle, before creating a
     * ViewModelCImpl. A missing value for either fails the build.
     */
    @Override
    public Application_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Per-view-model scope. It holds one unmemoized provider for each of the 30 view-model classes,
   * so each get() constructs a new view model from the singleton's shared repositories plus helper
   * objects built fresh here.
   */
  public static final class ViewModelCImpl extends Application_HiltComponents.ViewModelC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of these view-model providers is wrapped in DoubleCheck, so every get() on them
     * constructs a new view model.
     */
    public Provider<AdmobViewModel> admobViewModelProvider;

    public Provider<BadgeViewModel> badgeViewModelProvider;

    public Provider<BottomBarVisibityViewModel> bottomBarVisibityViewModelProvider;

    public Provider<ChatListViewModel> chatListViewModelProvider;

    public Provider<CommunityWriteViewModel> communityWriteViewModelProvider;

    public Provider<DeviceTagDetailViewModel> deviceTagDetailViewModelProvider;

    public Provider<DeviceTagViewModel> deviceTagViewModelProvider;

    public Provider<FakeReportFromScanViewModel> fakeReportFromScanViewModelProvider;

    public Provider<FakeReportViewModel> fakeReportViewModelProvider;

    public Provider<FindPasswordViewModel> findPasswordViewModelProvider;

    public Provider<HomeViewModel> homeViewModelProvider;

    public Provider<IntroViewModel> introViewModelProvider;

    public Provider<LoginViewModel> loginViewModelProvider;

    public Provider<LuxuryGenuineShopViewModel> luxuryGenuineShopViewModelProvider;

    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<MyPageViewModel> myPageViewModelProvider;

    public Provider<NotificationDetailViewModel> notificationDetailViewModelProvider;

    public Provider<NotificationViewModel> notificationViewModelProvider;

    public Provider<PromotionLandingViewModel> promotionLandingViewModelProvider;

    public Provider<PromotionParticipateViewModel> promotionParticipateViewModelProvider;

    public Provider<PromotionViewModel> promotionViewModelProvider;

    public Provider<PromotionWebViewViewModel> promotionWebViewViewModelProvider;

    public Provider<ScanAbnormalViewModel> scanAbnormalViewModelProvider;

    public Provider<ScanResultViewModel> scanResultViewModelProvider;

    public Provider<ScanViewModel> scanViewModelProvider;

    public Provider<SettingViewModel> settingViewModelProvider;

    public Provider<SignupInputViewModel> signupInputViewModelProvider;

    public Provider<SignupViewModel> signupViewModelProvider;

    public Provider<UpdateUserInfoViewModel> updateUserInfoViewModelProvider;

    public Provider<WholeViewModel> wholeViewModelProvider;

    /**
     * Sets both parent links before initialize, so the providers created there capture non-null
     * references.
     */
    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Creates a new GpsManager on every call. FakeReportFromScanViewModel, FakeReportViewModel and
     * PromotionWebViewViewModel each receive their own instance.
     */
    public GpsManager gpsManager() {
      return new GpsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Creates a new ErrorManager per call. LoginViewModel is its only user.
     */
    public ErrorManager errorManager() {
      return new ErrorManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Wraps the singleton NetworkConnectionApi in a new NetworkConnection per call. ScanViewModel
     * is its only user.
     */
    public NetworkConnection networkConnection() {
      return new NetworkConnection(singletonCImpl.provideNetworkConnectionApiProvider.get());
    }

    /**
     * Assigns the providers for ids 0 through 24. No view model is constructed here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.admobViewModelProvider = new SwitchingProvider<AdmobViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.badgeViewModelProvider = new SwitchingProvider<BadgeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bottomBarVisibityViewModelProvider = new SwitchingProvider<BottomBarVisibityViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.chatListViewModelProvider = new SwitchingProvider<ChatListViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.communityWriteViewModelProvider = new SwitchingProvider<CommunityWriteViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.deviceTagDetailViewModelProvider = new SwitchingProvider<DeviceTagDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.deviceTagViewModelProvider = new SwitchingProvider<DeviceTagViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.fakeReportFromScanViewModelProvider = new SwitchingProvider<FakeReportFromScanViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.fakeReportViewModelProvider = new SwitchingProvider<FakeReportViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.findPasswordViewModelProvider = new SwitchingProvider<FindPasswordViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.introViewModelProvider = new SwitchingProvider<IntroViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.luxuryGenuineShopViewModelProvider = new SwitchingProvider<LuxuryGenuineShopViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.myPageViewModelProvider = new SwitchingProvider<MyPageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.notificationDetailViewModelProvider = new SwitchingProvider<NotificationDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.notificationViewModelProvider = new SwitchingProvider<NotificationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.promotionLandingViewModelProvider = new SwitchingProvider<PromotionLandingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.promotionParticipateViewModelProvider = new SwitchingProvider<PromotionParticipateViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.promotionViewModelProvider = new SwitchingProvider<PromotionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.promotionWebViewViewModelProvider = new SwitchingProvider<PromotionWebViewViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.scanAbnormalViewModelProvider = new SwitchingProvider<ScanAbnormalViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.scanResultViewModelProvider = new SwitchingProvider<ScanResultViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.scanViewModelProvider = new SwitchingProvider<ScanViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Assigns the remaining ids, 25 through 29. No line here reads a field set in initialize, so
     * this half has no ordering dependency on it.
     */
    @SuppressWarnings("unchecked")
    public final void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.settingViewModelProvider = new SwitchingProvider<SettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.signupInputViewModelProvider = new SwitchingProvider<SignupInputViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.signupViewModelProvider = new SwitchingProvider<SignupViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.updateUserInfoViewModelProvider = new SwitchingProvider<UpdateUserInfoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.wholeViewModelProvider = new SwitchingProvider<WholeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
    }

    /**
     * Builds the class-to-provider map that the view-model factory looks up. The keys are
     * class-name strings from the LazyMapKey classes, and LazyClassKeyMap wraps them so callers
     * look up by Class. Each call builds a new map, but the providers in it are this component's
     * fields.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Holds 30 entries. The raw Provider casts let the typed providers sit in a map of
      // Provider<ViewModel>. The class names mirror those in ActivityCImpl.getViewModelKeys, one
      // per view-model class.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(30).put(AdmobViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) admobViewModelProvider)).put(BadgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) badgeViewModelProvider)).put(BottomBarVisibityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bottomBarVisibityViewModelProvider)).put(ChatListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatListViewModelProvider)).put(CommunityWriteViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) communityWriteViewModelProvider)).put(DeviceTagDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceTagDetailViewModelProvider)).put(DeviceTagViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceTagViewModelProvider)).put(FakeReportFromScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fakeReportFromScanViewModelProvider)).put(FakeReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fakeReportViewModelProvider)).put(FindPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) findPasswordViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(IntroViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) introViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(LuxuryGenuineShopViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) luxuryGenuineShopViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MyPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) myPageViewModelProvider)).put(NotificationDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationDetailViewModelProvider)).put(NotificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationViewModelProvider)).put(PromotionLandingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promotionLandingViewModelProvider)).put(PromotionParticipateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promotionParticipateViewModelProvider)).put(PromotionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promotionViewModelProvider)).put(PromotionWebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promotionWebViewViewModelProvider)).put(ScanAbnormalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scanAbnormalViewModelProvider)).put(ScanResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scanResultViewModelProvider)).put(ScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scanViewModelProvider)).put(SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingViewModelProvider)).put(SignupInputViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signupInputViewModelProvider)).put(SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signupViewModelProvider)).put(UpdateUserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) updateUserInfoViewModelProvider)).put(WholeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) wholeViewModelProvider)).build());
    }

    /**
     * Returns an empty immutable map, so a lookup of an assisted factory by class finds nothing in
     * this component.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Switch for the 30 view-model ids. It reads singleton bindings through singletonCImpl and
     * per-view-model helpers through viewModelCImpl.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Builds a new view model on each call. Repository arguments come from memoized singleton
       * providers, so two ScanViewModel instances, for example, receive the same ScanRepository
       * but different NetworkConnection objects.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.milenex.hiddentag.admob.AdmobViewModel 
          // Shares the singleton AdMobNativeAdManager from id 10 rather than creating one.
          return (T) new AdmobViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAdMobNativeAdManagerProvider.get());

          case 1: // com.milenex.badges.BadgeViewModel 
          return (T) new BadgeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get());

          case 2: // com.milenex.bottombarviewmodel.BottomBarVisibityViewModel 
          return (T) new BottomBarVisibityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get());

          case 3: // com.milenex.chatlist.ChatListViewModel 
          return (T) new ChatListViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsChatRepositoryProvider.get());

          case 4: // com.milenex.communitywrite.CommunityWriteViewModel 
          return (T) new CommunityWriteViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsCommunityRepositoryProvider.get());

          case 5: // com.milenex.scan.DeviceTagDetailViewModel 
          return (T) new DeviceTagDetailViewModel(singletonCImpl.bindsDeviceTagRepositoryProvider.get(), singletonCImpl.bindsScanRepositoryProvider.get());

          case 6: // com.milenex.scan.DeviceTagViewModel 
          return (T) new DeviceTagViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsDeviceTagRepositoryProvider.get());

          case 7: // com.milenex.fakereport.FakeReportFromScanViewModel 
          // Both fake-report view models take the same four arguments in the same order: Context,
          // a new GpsManager, the shared ScanRepository and the shared FakeReportRepository.
          return (T) new FakeReportFromScanViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.gpsManager(), singletonCImpl.bindsScanRepositoryProvider.get(), singletonCImpl.bindsFakeReportRepositoryProvider.get());

          case 8: // com.milenex.fakereport.FakeReportViewModel 
          return (T) new FakeReportViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.gpsManager(), singletonCImpl.bindsScanRepositoryProvider.get(), singletonCImpl.bindsFakeReportRepositoryProvider.get());

          case 9: // com.milenex.findpassword.FindPasswordViewModel 
          return (T) new FindPasswordViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get());

          case 10: // com.milenex.home.HomeViewModel 
          return (T) new HomeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get());

          case 11: // com.milenex.smarthologram.IntroViewModel 
          // IntroViewModel here, and MainViewModel at id 14, get only the Context and a freshly
          // built NaverLoginHandler, with no repository.
          return (T) new IntroViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), new NaverLoginHandler());

          case 12: // com.milenex.login.LoginViewModel 
          // LoginViewModel is the only consumer of errorManager(). Its NaverLoginHandler is a
          // separate object from the one inside UserRepositoryImpl.
          return (T) new LoginViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsLoginRepositoryProvider.get(), singletonCImpl.bindsUserRepositoryProvider.get(), new NaverLoginHandler(), viewModelCImpl.errorManager());

          case 13: // com.milenex.luxurygenuineshop.LuxuryGenuineShopViewModel 
          return (T) new LuxuryGenuineShopViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsCommerceRepositoryProvider.get(), singletonCImpl.bindsUserRepositoryProvider.get());

          case 14: // com.milenex.smarthologram.main.MainViewModel 
          return (T) new MainViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), new NaverLoginHandler());

          case 15: // com.milenex.mypage.MyPageViewModel 
          return (T) new MyPageViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get(), singletonCImpl.bindsCommerceRepositoryProvider.get());

          case 16: // com.milenex.hiddentag.notificationdetail.NotificationDetailViewModel 
          // Needs no Context, unlike NotificationViewModel at id 17, which takes the same two
          // repositories plus the Context.
          return (T) new NotificationDetailViewModel(singletonCImpl.bindPushNotificationRepositoryProvider.get(), singletonCImpl.bindsPromotionRepositoryProvider.get());

          case 17: // com.milenex.notificationlist.NotificationViewModel 
          return (T) new NotificationViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindPushNotificationRepositoryProvider.get(), singletonCImpl.bindsPromotionRepositoryProvider.get());

          case 18: // com.milenex.hiddentag.promotionparticipate.PromotionLandingViewModel 
          return (T) new PromotionLandingViewModel(singletonCImpl.bindsPromotionRepositoryProvider.get());

          case 19: // com.milenex.hiddentag.promotionparticipate.PromotionParticipateViewModel 
          return (T) new PromotionParticipateViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindPushNotificationRepositoryProvider.get(), singletonCImpl.bindsPromotionRepositoryProvider.get());

          case 20: // com.milenex.promotion.PromotionViewModel 
          return (T) new PromotionViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsPromotionRepositoryProvider.get());

          case 21: // com.milenex.promotionwebview.PromotionWebViewViewModel 
          return (T) new PromotionWebViewViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.gpsManager());

          case 22: // com.milenex.smarthologram.scan.ScanAbnormalViewModel 
          return (T) new ScanAbnormalViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsScanRepositoryProvider.get());

          case 23: // com.milenex.smarthologram.scan.ScanResultViewModel 
          return (T) new ScanResultViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsScanRepositoryProvider.get(), singletonCImpl.bindsDeviceTagRepositoryProvider.get(), singletonCImpl.bindsScanHistoryRepositoryProvider.get());

          case 24: // com.milenex.smarthologram.scan.ScanViewModel 
          // Pulls four singleton repositories plus a new NetworkConnection. The first
          // ScanViewModel may therefore trigger the main HTTP stack, the database through the
          // device-tag DAO, and each repository's service, while later instances reuse all of
          // those.
          return (T) new ScanViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsScanRepositoryProvider.get(), singletonCImpl.bindsDeviceTagRepositoryProvider.get(), singletonCImpl.bindsPromotionRepositoryProvider.get(), singletonCImpl.bindsScanHistoryRepositoryProvider.get(), viewModelCImpl.networkConnection());

          case 25: // com.milenex.settings.SettingViewModel 
          // Depends on the Context alone.
          return (T) new SettingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.milenex.signup.SignupInputViewModel 
          return (T) new SignupInputViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsSignUpRepositoryProvider.get());

          case 27: // com.milenex.signup.SignupViewModel 
          return (T) new SignupViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsLoginRepositoryProvider.get(), singletonCImpl.bindsUserRepositoryProvider.get());

          case 28: // com.milenex.updateuserinfo.UpdateUserInfoViewModel 
          return (T) new UpdateUserInfoViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get(), singletonCImpl.bindsSignUpRepositoryProvider.get());

          case 29: // com.milenex.whole.WholeViewModel 
          return (T) new WholeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindsUserRepositoryProvider.get());

          // An id outside 0..29 fails with an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the Activity for one activity component. Its parents come from
   * ActivityRetainedCImpl.activityComponentBuilder().
   */
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Rejects null immediately, and a repeated call replaces the stored activity.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Fails if activity() was never called, then creates a new ActivityCImpl.
     */
    @Override
    public Application_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity scope. It supplies the view-model factory inputs and injects members into the
   * activity types it handles. It reads repositories straight from the singleton, so activities
   * and view models share them.
   */
  public static final class ActivityCImpl extends Application_HiltComponents.ActivityC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Pairs the set of view-model keys with a new ViewModelCBuilder. That builder's build() needs
     * both the handle and the lifecycle set before it yields a ViewModelCImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Maps the same 30 view-model class names as ViewModelCImpl.getHiltViewModelMap, each to the
     * Boolean its KeyModule.provide() returns. A new map is built per call.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(30).put(AdmobViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdmobViewModel_HiltModules$KeyModule.provide()).put(BadgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BadgeViewModel_HiltModules$KeyModule.provide()).put(BottomBarVisibityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BottomBarVisibityViewModel_HiltModules$KeyModule.provide()).put(ChatListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatListViewModel_HiltModules$KeyModule.provide()).put(CommunityWriteViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CommunityWriteViewModel_HiltModules$KeyModule.provide()).put(DeviceTagDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceTagDetailViewModel_HiltModules$KeyModule.provide()).put(DeviceTagViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceTagViewModel_HiltModules$KeyModule.provide()).put(FakeReportFromScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FakeReportFromScanViewModel_HiltModules$KeyModule.provide()).put(FakeReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FakeReportViewModel_HiltModules$KeyModule.provide()).put(FindPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FindPasswordViewModel_HiltModules$KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules$KeyModule.provide()).put(IntroViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, IntroViewModel_HiltModules$KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules$KeyModule.provide()).put(LuxuryGenuineShopViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LuxuryGenuineShopViewModel_HiltModules$KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules$KeyModule.provide()).put(MyPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyPageViewModel_HiltModules$KeyModule.provide()).put(NotificationDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationDetailViewModel_HiltModules$KeyModule.provide()).put(NotificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationViewModel_HiltModules$KeyModule.provide()).put(PromotionLandingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PromotionLandingViewModel_HiltModules$KeyModule.provide()).put(PromotionParticipateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PromotionParticipateViewModel_HiltModules$KeyModule.provide()).put(PromotionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PromotionViewModel_HiltModules$KeyModule.provide()).put(PromotionWebViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PromotionWebViewViewModel_HiltModules$KeyModule.provide()).put(ScanAbnormalViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScanAbnormalViewModel_HiltModules$KeyModule.provide()).put(ScanResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScanResultViewModel_HiltModules$KeyModule.provide()).put(ScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScanViewModel_HiltModules$KeyModule.provide()).put(SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingViewModel_HiltModules$KeyModule.provide()).put(SignupInputViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignupInputViewModel_HiltModules$KeyModule.provide()).put(SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignupViewModel_HiltModules$KeyModule.provide()).put(UpdateUserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdateUserInfoViewModel_HiltModules$KeyModule.provide()).put(WholeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WholeViewModel_HiltModules$KeyModule.provide()).build());
    }

    /**
     * Returns a fresh builder on each call, so view-model components obtained this way never share
     * a ViewModelCImpl.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * This method and injectFindPasswordActivity both delegate to a helper that returns the
     * instance, and the override discards it.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectFindPasswordActivity(FindPasswordActivity findPasswordActivity) {
      injectFindPasswordActivity2(findPasswordActivity);
    }

    /**
     * infoPopup, IntroActivity and ChatDetailActivity receive no members from this component.
     * These methods return without touching their argument.
     */
    @Override
    public void injectinfoPopup(infoPopup infoPopup) {
    }

    @Override
    public void injectIntroActivity(IntroActivity introActivity) {
    }

    @Override
    public void injectChatDetailActivity(ChatDetailActivity chatDetailActivity) {
    }

    /**
     * Sets only the UserRepository, the same singleton instance that view models receive.
     */
    public final FindPasswordActivity injectFindPasswordActivity2(FindPasswordActivity instance) {
      FindPasswordActivity_MembersInjector.injectUserRepository(instance, singletonCImpl.bindsUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Injects four singleton objects in order: UserRepository, CommonRepository,
     * PushNotificationRepository, then AppInfoUpdate. AppInfoUpdate depends on CommonRepository,
     * so by the time it is requested its repository is already cached from the earlier step.
     */
    public final MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectUserRepository(instance, singletonCImpl.bindsUserRepositoryProvider.get());
      MainActivity_MembersInjector.injectCommonRepository(instance, singletonCImpl.bindsCommonRepositoryProvider.get());
      MainActivity_MembersInjector.injectPushNotificationRepository(instance, singletonCImpl.bindPushNotificationRepositoryProvider.get());
      MainActivity_MembersInjector.injectAppInfoUpdate(instance, singletonCImpl.appInfoUpdateProvider.get());
      return instance;
    }
  }
}
