/*
 * Declares the application's Dagger component tree for Hilt. SingletonC is the root and holds
 * app-wide modules such as the database, network, repository and login modules. Each nested
 * builder module links a parent to a child subcomponent. The tree runs SingletonC to
 * ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. ViewModel registration is split:
 * KeyModules go in ActivityRetainedC and BindsModules in ViewModelC, so each ViewModel needs an
 * entry in both lists.
 */
package com.milenex.smarthologram;

import com.milenex.badges.BadgeViewModel_HiltModules;
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel_HiltModules;
import com.milenex.chatdetail.ChatDetailActivity_GeneratedInjector;
import com.milenex.chatlist.ChatListViewModel_HiltModules;
import com.milenex.communitywrite.CommunityWriteViewModel_HiltModules;
import com.milenex.database.di.HiltWrapper_DaosModule;
import com.milenex.database.di.HiltWrapper_DatabaseModule;
import com.milenex.fakereport.FakeReportFromScanViewModel_HiltModules;
import com.milenex.fakereport.FakeReportViewModel_HiltModules;
import com.milenex.findpassword.FindPasswordActivity_GeneratedInjector;
import com.milenex.findpassword.FindPasswordViewModel_HiltModules;
import com.milenex.home.HomeViewModel_HiltModules;
import com.milenex.login.LoginViewModel_HiltModules;
import com.milenex.login.di.SnsLoginModule;
import com.milenex.mypage.MyPageViewModel_HiltModules;
import com.milenex.network.di.HiltWrapper_NetworkModule;
import com.milenex.notificationlist.NotificationViewModel_HiltModules;
import com.milenex.promotion.PromotionViewModel_HiltModules;
import com.milenex.promotionwebview.PromotionWebViewViewModel_HiltModules;
import com.milenex.repository.local.di.HiltWrapper_LocalRepositoryModule;
import com.milenex.repository.network.di.HiltWrapper_NetworkRepositoryModule;
import com.milenex.scan.DeviceTagDetailViewModel_HiltModules;
import com.milenex.scan.DeviceTagViewModel_HiltModules;
import com.milenex.settings.SettingViewModel_HiltModules;
import com.milenex.signup.SignupInputViewModel_HiltModules;
import com.milenex.signup.SignupViewModel_HiltModules;
import com.milenex.smarthologram.main.MainActivity_GeneratedInjector;
import com.milenex.smarthologram.main.MainViewModel_HiltModules;
import com.milenex.smarthologram.scan.ScanResultViewModel_HiltModules;
import com.milenex.smarthologram.scan.ScanViewModel_HiltModules;
import com.milenex.updateuserinfo.UpdateUserInfoViewModel_HiltModules;
import com.milenex.whole.WholeViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class Application_HiltComponents {
  /**
   * Private constructor keeps this class a pure holder; only its nested types matter.
   */
  private Application_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_DaosModule.class,
          HiltWrapper_DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_LocalRepositoryModule.class,
          HiltWrapper_NetworkModule.class,
          HiltWrapper_NetworkRepositoryModule.class,
          SnsLoginModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements Application_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC. Its builder is reached through the
   * ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is a child of an ActivityRetainedC rather
   * than of the root directly.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC. ViewModels
   * can therefore use activity-retained and singleton bindings but not activity bindings.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC sees activity bindings but no fragment bindings.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragments can use bindings from their activity's component.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC, unlike ViewC, can read fragment bindings.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Collects the KeyModule of every ViewModel, so the key set is assembled here, alongside the
   * lifecycle and SavedStateHandle modules. A ViewModel whose KeyModule is left out of this list
   * is absent from the key set, even if its BindsModule is listed in ViewModelC.
   */
  @Subcomponent(modules = {
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      BadgeViewModel_HiltModules.KeyModule.class,
      BottomBarVisibityViewModel_HiltModules.KeyModule.class,
      ChatListViewModel_HiltModules.KeyModule.class,
      CommunityWriteViewModel_HiltModules.KeyModule.class,
      DeviceTagDetailViewModel_HiltModules.KeyModule.class,
      DeviceTagViewModel_HiltModules.KeyModule.class,
      FakeReportFromScanViewModel_HiltModules.KeyModule.class,
      FakeReportViewModel_HiltModules.KeyModule.class,
      FindPasswordViewModel_HiltModules.KeyModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_SavedStateHandleModule.class,
      HomeViewModel_HiltModules.KeyModule.class,
      IntroViewModel_HiltModules.KeyModule.class,
      LoginViewModel_HiltModules.KeyModule.class,
      MainViewModel_HiltModules.KeyModule.class,
      MyPageViewModel_HiltModules.KeyModule.class,
      NotificationViewModel_HiltModules.KeyModule.class,
      PromotionViewModel_HiltModules.KeyModule.class,
      PromotionWebViewViewModel_HiltModules.KeyModule.class,
      ScanResultViewModel_HiltModules.KeyModule.class,
      ScanViewModel_HiltModules.KeyModule.class,
      SettingViewModel_HiltModules.KeyModule.class,
      SignupInputViewModel_HiltModules.KeyModule.class,
      SignupViewModel_HiltModules.KeyModule.class,
      UpdateUserInfoViewModel_HiltModules.KeyModule.class,
      WholeViewModel_HiltModules.KeyModule.class
  })
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The type that ActivityRetainedCBuilderModule binds to ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Implements one injector interface for each of the four listed activity types, so those
   * activities are members-injected from this component. The DefaultViewModelFactories and
   * HiltViewModelFactory entry points let an activity obtain the Hilt ViewModel factory. The
   * fragment and view builder entry points create its children.
   */
  @Subcomponent(modules = {
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class
  })
  public abstract static class ActivityC implements ChatDetailActivity_GeneratedInjector,
      FindPasswordActivity_GeneratedInjector,
      IntroActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Implements only the standard fragment entry points: ViewModel factories and the builder for
   * ViewWithFragmentC.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so a ViewC provides only what ActivityC and its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Has no modules of its own; its bindings come from FragmentC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Each BindsModule adds its ViewModel to the String-keyed map that
   * HiltViewModelFactory.ViewModelFactoriesEntryPoint exposes. These are the same 24 ViewModels
   * whose KeyModules are listed in ActivityRetainedC.
   */
  @Subcomponent(modules = {
      BadgeViewModel_HiltModules.BindsModule.class,
      BottomBarVisibityViewModel_HiltModules.BindsModule.class,
      ChatListViewModel_HiltModules.BindsModule.class,
      CommunityWriteViewModel_HiltModules.BindsModule.class,
      DeviceTagDetailViewModel_HiltModules.BindsModule.class,
      DeviceTagViewModel_HiltModules.BindsModule.class,
      FakeReportFromScanViewModel_HiltModules.BindsModule.class,
      FakeReportViewModel_HiltModules.BindsModule.class,
      FindPasswordViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      HomeViewModel_HiltModules.BindsModule.class,
      IntroViewModel_HiltModules.BindsModule.class,
      LoginViewModel_HiltModules.BindsModule.class,
      MainViewModel_HiltModules.BindsModule.class,
      MyPageViewModel_HiltModules.BindsModule.class,
      NotificationViewModel_HiltModules.BindsModule.class,
      PromotionViewModel_HiltModules.BindsModule.class,
      PromotionWebViewViewModel_HiltModules.BindsModule.class,
      ScanResultViewModel_HiltModules.BindsModule.class,
      ScanViewModel_HiltModules.BindsModule.class,
      SettingViewModel_HiltModules.BindsModule.class,
      SignupInputViewModel_HiltModules.BindsModule.class,
      SignupViewModel_HiltModules.BindsModule.class,
      UpdateUserInfoViewModel_HiltModules.BindsModule.class,
      WholeViewModel_HiltModules.BindsModule.class
  })
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules of its own, so services see only singleton-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
