/*
 * Builds the app's dependency graph by wiring one lazily created, cached provider per shared
 * helper and one members injector per target type. Each inject call is routed to the matching
 * injector. A component can only be created through Builder, which requires an AppModule and
 * supplies a default DependencyModule. In initialize, providers are created in dependency order:
 * the Application, then SharedPreferencesHelper, NotificationHelper, AppUtils, AdMobHelper and
 * RemoteConfigHelper. Each is wrapped in DoubleCheck, so one component hands out a single instance
 * of each helper. Wiring builds no helper; the first inject that needs one builds it along with
 * everything it depends on.
 */
package com.selvevik.liteplus.components;

import android.app.Application;

import com.selvevik.liteplus.ads.AdMobHelper;
import com.selvevik.liteplus.gcm.GcmRegistrationIntentService;
import com.selvevik.liteplus.gcm.GcmRegistrationIntentService_MembersInjector;
import com.selvevik.liteplus.gcm.MessengerGcmListenerService;
import com.selvevik.liteplus.gcm.MessengerGcmListenerService_MembersInjector;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.BaseFragmentActivity;
import com.selvevik.liteplus.main.BaseFragmentActivity_MembersInjector;
import com.selvevik.liteplus.main.BaseFragment_MembersInjector;
import com.selvevik.liteplus.main.chat.MessageAdapter;
import com.selvevik.liteplus.main.chat.MessageAdapter_MembersInjector;
import com.selvevik.liteplus.main.chat.StickerAdapter;
import com.selvevik.liteplus.main.chat.StickerAdapter_MembersInjector;
import com.selvevik.liteplus.main.chat.StickerSetAdapter;
import com.selvevik.liteplus.main.chat.StickerSetAdapter_MembersInjector;
import com.selvevik.liteplus.main.login.ForgotPasswordDialog;
import com.selvevik.liteplus.main.login.ForgotPasswordDialog_MembersInjector;
import com.selvevik.liteplus.modules.AppModule;
import com.selvevik.liteplus.modules.AppModule_ProvidesApplicationFactory;
import com.selvevik.liteplus.modules.DependencyModule;
import com.selvevik.liteplus.modules.DependencyModule_ProvideAdMobHelperFactory;
import com.selvevik.liteplus.modules.DependencyModule_ProvideAppUtilsFactory;
import com.selvevik.liteplus.modules.DependencyModule_ProvideNotificationHelperFactory;
import com.selvevik.liteplus.modules.DependencyModule_ProvideRemoteConfigHelperFactory;
import com.selvevik.liteplus.modules.DependencyModule_ProvidesSharedPreferencesHelperFactory;
import com.selvevik.liteplus.sockets.SocketService;
import com.selvevik.liteplus.sockets.SocketService_MembersInjector;
import com.selvevik.liteplus.sockets.socketEvnets.ChatroomEvents;
import com.selvevik.liteplus.sockets.socketEvnets.ChatroomEvents_MembersInjector;
import com.selvevik.liteplus.sockets.socketEvnets.ContactEvents;
import com.selvevik.liteplus.sockets.socketEvnets.ContactEvents_MembersInjector;
import com.selvevik.liteplus.sockets.socketEvnets.GameEvents;
import com.selvevik.liteplus.sockets.socketEvnets.GameEvents_MembersInjector;
import com.selvevik.liteplus.sockets.socketEvnets.MessageEvents;
import com.selvevik.liteplus.sockets.socketEvnets.MessageEvents_MembersInjector;
import com.selvevik.liteplus.sockets.socketEvnets.SettingsEvents;
import com.selvevik.liteplus.sockets.socketEvnets.SettingsEvents_MembersInjector;
import com.selvevik.liteplus.sockets.socketEvnets.StandardEvents;
import com.selvevik.liteplus.sockets.socketEvnets.StandardEvents_MembersInjector;
import com.selvevik.liteplus.sockets.socketTasks.GetUserMeTask;
import com.selvevik.liteplus.sockets.socketTasks.GetUserMeTask_MembersInjector;
import com.selvevik.liteplus.sockets.socketTasks.acks.SocketTaskAck;
import com.selvevik.liteplus.sockets.socketTasks.acks.SocketTaskAck_MembersInjector;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.RemoteConfig.RemoteConfigHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerDependencyComponent implements DependencyComponent {
  /**
   * Cached Application from AppModule. Every helper provider below takes it, so it must be
   * assigned first.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Cached SharedPreferencesHelper. It is passed to every other helper provider and to every
   * members injector except the ForgotPasswordDialog one.
   */
  private Provider<SharedPreferencesHelper> providesSharedPreferencesHelperProvider;

  /**
   * Built from SharedPreferencesHelper and the Application. AppUtils depends on it, so it is
   * assigned before AppUtils.
   */
  private Provider<NotificationHelper> provideNotificationHelperProvider;

  /**
   * Needs SharedPreferencesHelper, NotificationHelper and the Application. The first request for
   * it builds any of those not yet built.
   */
  private Provider<AppUtils> provideAppUtilsProvider;

  /**
   * One AdMobHelper per component. The first request builds, in turn, the Application,
   * SharedPreferencesHelper, NotificationHelper and AppUtils, then AdMobHelper itself.
   */
  private Provider<AdMobHelper> provideAdMobHelperProvider;

  /**
   * Passed only to the BaseFragmentActivity and BaseFragment injectors, so no other target causes
   * it to be built.
   */
  private Provider<RemoteConfigHelper> provideRemoteConfigHelperProvider;

  /**
   * Each injector holds providers rather than instances, so building it creates nothing. Helpers
   * are made only when an inject call runs the injector.
   */
  private MembersInjector<BaseFragmentActivity> baseFragmentActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<GcmRegistrationIntentService> gcmRegistrationIntentServiceMembersInjector;

  private MembersInjector<MessengerGcmListenerService> messengerGcmListenerServiceMembersInjector;

  private MembersInjector<MessageAdapter> messageAdapterMembersInjector;

  private MembersInjector<StickerAdapter> stickerAdapterMembersInjector;

  private MembersInjector<StickerSetAdapter> stickerSetAdapterMembersInjector;

  private MembersInjector<SocketService> socketServiceMembersInjector;

  private MembersInjector<ForgotPasswordDialog> forgotPasswordDialogMembersInjector;

  private MembersInjector<StandardEvents> standardEventsMembersInjector;

  private MembersInjector<SettingsEvents> settingsEventsMembersInjector;

  private MembersInjector<ContactEvents> contactEventsMembersInjector;

  private MembersInjector<ChatroomEvents> chatroomEventsMembersInjector;

  private MembersInjector<MessageEvents> messageEventsMembersInjector;

  private MembersInjector<GameEvents> gameEventsMembersInjector;

  private MembersInjector<SocketTaskAck> socketTaskAckMembersInjector;

  private MembersInjector<GetUserMeTask> getUserMeTaskMembersInjector;

  /**
   * Private so that Builder.build is the only way in. That path guarantees appModule is set and
   * dependencyModule is non-null before initialize runs.
   */
  private DaggerDependencyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters here. Each create call receives providers assigned on earlier lines, and a
    // field read before its assignment would still be null when passed into the factory.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    this.providesSharedPreferencesHelperProvider = DoubleCheck.provider(DependencyModule_ProvidesSharedPreferencesHelperFactory.create(builder.dependencyModule, providesApplicationProvider));

    this.provideNotificationHelperProvider = DoubleCheck.provider(DependencyModule_ProvideNotificationHelperFactory.create(builder.dependencyModule, providesSharedPreferencesHelperProvider, providesApplicationProvider));

    this.provideAppUtilsProvider = DoubleCheck.provider(DependencyModule_ProvideAppUtilsFactory.create(builder.dependencyModule, providesSharedPreferencesHelperProvider, provideNotificationHelperProvider, providesApplicationProvider));

    // The factory receives the wrapped AppUtils provider, so AdMobHelper and every injector share
    // one AppUtils instance.
    this.provideAdMobHelperProvider = DoubleCheck.provider(DependencyModule_ProvideAdMobHelperFactory.create(builder.dependencyModule, providesSharedPreferencesHelperProvider, provideAppUtilsProvider, providesApplicationProvider));

    this.provideRemoteConfigHelperProvider = DoubleCheck.provider(DependencyModule_ProvideRemoteConfigHelperFactory.create(builder.dependencyModule, providesApplicationProvider, providesSharedPreferencesHelperProvider));

    // Injectors are created only after all the providers they take. This one and the BaseFragment
    // injector receive all five helpers.
    this.baseFragmentActivityMembersInjector = BaseFragmentActivity_MembersInjector.create(providesSharedPreferencesHelperProvider, provideAdMobHelperProvider, provideAppUtilsProvider, provideNotificationHelperProvider, provideRemoteConfigHelperProvider);

    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(providesSharedPreferencesHelperProvider, provideAdMobHelperProvider, provideAppUtilsProvider, provideNotificationHelperProvider, provideRemoteConfigHelperProvider);

    // Receives only SharedPreferencesHelper, so injecting this service never builds
    // NotificationHelper, AppUtils, AdMobHelper or RemoteConfigHelper.
    this.gcmRegistrationIntentServiceMembersInjector = GcmRegistrationIntentService_MembersInjector.create(providesSharedPreferencesHelperProvider);

    this.messengerGcmListenerServiceMembersInjector = MessengerGcmListenerService_MembersInjector.create(providesSharedPreferencesHelperProvider, provideNotificationHelperProvider, provideAppUtilsProvider);

    this.messageAdapterMembersInjector = MessageAdapter_MembersInjector.create(providesSharedPreferencesHelperProvider);

    this.stickerAdapterMembersInjector = StickerAdapter_MembersInjector.create(providesSharedPreferencesHelperProvider);

    this.stickerSetAdapterMembersInjector = StickerSetAdapter_MembersInjector.create(providesSharedPreferencesHelperProvider);

    this.socketServiceMembersInjector = SocketService_MembersInjector.create(providesSharedPreferencesHelperProvider, provideAppUtilsProvider);

    // Receives only AppUtils. Its first use still builds the Application, SharedPreferencesHelper
    // and NotificationHelper underneath it.
    this.forgotPasswordDialogMembersInjector = ForgotPasswordDialog_MembersInjector.create(provideAppUtilsProvider);

    this.standardEventsMembersInjector = StandardEvents_MembersInjector.create(providesSharedPreferencesHelperProvider, provideAppUtilsProvider);

    this.settingsEventsMembersInjector = SettingsEvents_MembersInjector.create(providesSharedPreferencesHelperProvider);

    this.contactEventsMembersInjector = ContactEvents_MembersInjector.create(providesSharedPreferencesHelperProvider, provideAppUtilsProvider, provideNotificationHelperProvider);

    this.chatroomEventsMembersInjector = ChatroomEvents_MembersInjector.create(providesSharedPreferencesHelperProvider);

    this.messageEventsMembersInjector = MessageEvents_MembersInjector.create(providesSharedPreferencesHelperProvider, provideAppUtilsProvider, provideNotificationHelperProvider);

    this.gameEventsMembersInjector = GameEvents_MembersInjector.create(providesSharedPreferencesHelperProvider, provideNotificationHelperProvider, provideAppUtilsProvider);

    // Receives SharedPreferencesHelper and NotificationHelper, but not AppUtils.
    this.socketTaskAckMembersInjector = SocketTaskAck_MembersInjector.create(providesSharedPreferencesHelperProvider, provideNotificationHelperProvider);

    this.getUserMeTaskMembersInjector = GetUserMeTask_MembersInjector.create(providesSharedPreferencesHelperProvider);
  }

  @Override
  public void inject(BaseFragmentActivity baseFragmentActivity) {
    // Fills the activity's injected fields. This injector holds the AdMobHelper provider, so
    // injecting an activity can be the point where AdMobHelper and its dependencies are first
    // built.
    baseFragmentActivityMembersInjector.injectMembers(baseFragmentActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    // Same five providers as the activity injector, so a fragment and its activity get the same
    // helper instances from one component.
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(GcmRegistrationIntentService gcmRegistrationIntentService) {
    gcmRegistrationIntentServiceMembersInjector.injectMembers(gcmRegistrationIntentService);
  }

  @Override
  public void inject(MessengerGcmListenerService messengerGcmListenerService) {
    messengerGcmListenerServiceMembersInjector.injectMembers(messengerGcmListenerService);
  }

  @Override
  public void inject(MessageAdapter messageAdapter) {
    messageAdapterMembersInjector.injectMembers(messageAdapter);
  }

  @Override
  public void inject(StickerAdapter stickerAdapter) {
    stickerAdapterMembersInjector.injectMembers(stickerAdapter);
  }

  @Override
  public void inject(StickerSetAdapter stickerSetAdapter) {
    stickerSetAdapterMembersInjector.injectMembers(stickerSetAdapter);
  }

  @Override
  public void inject(SocketService socketService) {
    socketServiceMembersInjector.injectMembers(socketService);
  }

  @Override
  public void inject(ForgotPasswordDialog forgotPasswordDialog) {
    // Only AppUtils is supplied to the dialog.
    forgotPasswordDialogMembersInjector.injectMembers(forgotPasswordDialog);
  }

  @Override
  public void inject(StandardEvents standardEvents) {
    standardEventsMembersInjector.injectMembers(standardEvents);
  }

  @Override
  public void inject(SettingsEvents settingsEvents) {
    settingsEventsMembersInjector.injectMembers(settingsEvents);
  }

  @Override
  public void inject(ContactEvents contactEvents) {
    contactEventsMembersInjector.injectMembers(contactEvents);
  }

  @Override
  public void inject(ChatroomEvents chatroomEvents) {
    chatroomEventsMembersInjector.injectMembers(chatroomEvents);
  }

  @Override
  public void inject(MessageEvents messageEvents) {
    messageEventsMembersInjector.injectMembers(messageEvents);
  }

  @Override
  public void inject(GameEvents gameEvents) {
    gameEventsMembersInjector.injectMembers(gameEvents);
  }

  @Override
  public void inject(SocketTaskAck socketTaskAck) {
    socketTaskAckMembersInjector.injectMembers(socketTaskAck);
  }

  @Override
  public void inject(GetUserMeTask getUserMeTask) {
    getUserMeTaskMembersInjector.injectMembers(getUserMeTask);
  }

  /**
   * Collects the modules before the component is built. Setters return the builder for chaining,
   * and calling a setter twice keeps the last module.
   */
  public static final class Builder {
    private AppModule appModule;

    private DependencyModule dependencyModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when appModule was never set, because the Application provider
     * comes from it. A missing DependencyModule is replaced by a new default one that is stored on
     * the builder. A second build on the same builder reuses that module but makes a new component
     * with its own helper instances.
     */
    public DependencyComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dependencyModule == null) {
        this.dependencyModule = new DependencyModule();
      }
      return new DaggerDependencyComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected immediately here through checkNotNull, which throws
      // NullPointerException, instead of failing later at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dependencyModule(DependencyModule dependencyModule) {
      this.dependencyModule = Preconditions.checkNotNull(dependencyModule);
      return this;
    }
  }
}
