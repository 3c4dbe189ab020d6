/*
 * Fills a dependency module for the launcher. A single-argument callback receives a
 * ModuleDefinition and registers forty providers, one per type, all in the root scope. Each
 * provider is keyed by a KClass and by a Koin index key built from that same class, a null
 * qualifier and the root scope qualifier. The providers are lambdas that fetch their own inputs
 * from the scope through a private helper, and only when they run. Because of that, a provider may
 * name a type whose block appears later in the sequence. When the definition's eager flag is set,
 * each binding that bind returns is also appended to the definition's bindings list. The static
 * launcherModule field is built from the callback's shared instance when ModuleRegistry is
 * initialized.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.savesystem.Database;
import dralalio.launcher.widget.WidgetManager;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;

/**
 * Holds only the static module field and the nested callback that fills it. It has no instance
 * members.
 */
public final class ModuleRegistry {
    /**
     * Built during ModuleRegistry's class initialization. Reading ModuleBindings.INSTANCE here
     * runs ModuleBindings' static initializer first, so create never sees a null callback. The
     * false and the 1 are passed to create unchanged.
     */
    public static final ModuleDefinition launcherModule =
            ModuleFactory.create(
                    false,
                    ModuleBindings.INSTANCE,
                    1
            );

    /**
     * A Kotlin function object of arity one that also implements Callback. It keeps no instance
     * state; its only field is the static INSTANCE, and invoke writes to nothing but the
     * definition it is handed.
     */
    static public final class ModuleBindings extends Lambda implements Callback {

        /**
         * Expects a ModuleDefinition and always returns Unit.INSTANCE. Any other argument
         * type fails at the cast with a ClassCastException before anything is registered. A null
         * argument gets past the cast and fails with a NullPointerException by the first eager
         * read at the latest. If a bind call throws partway through, the bindings made before it
         * stay registered; nothing here undoes them.
         */
        @Override
        public Object invoke(Object module) {
            // Every block below passes this one definition to bind and tests its eager flag, so
            // all forty bindings end up in the same module.
            ModuleDefinition definition =
                    (ModuleDefinition) module;

            // Each KClass is created once and then used both in the spec and in indexKey, so the
            // type a binding is stored under and the type its index key names cannot drift apart.
            // SharedPreferences is not constructed here. It is read from the preferences field of
            // the resolved LauncherContext.Dependencies, and every later provider that asks for
            // SharedPreferences reaches that field through this binding.
            KClass<?> key1 = Reflection.getOrCreateKotlinClass(SharedPreferences.class);
            // Every spec uses the same arguments apart from the key and the provider:
            // the root scope qualifier, a null third argument, 1, and an empty list. The
            // trailing false is passed to bind in every block. The factory gets the same key, null
            // and the root scope qualifier, matching the spec.
            Binding binding1 =
                    ModuleDefinition.bind(new BindingSpec<SharedPreferences>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key1,
                            null,
                            (scope, params) -> get(scope, LauncherContext.Dependencies.class).preferences,
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key1,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            // eager modules also collect the binding for creation at start
            if (definition.eager) {
                // The append happens only after bind returns. If bind throws, the failing binding
                // is therefore never added to this list either.
                definition.bindings.add(binding1);
            }

            // Like SharedPreferences, EventBus is taken from a field of the resolved
            // LauncherContext.Dependencies. RemoteConfig, further down, is read in turn from
            // EventBus's config field, so resolving RemoteConfig pulls in this binding and then
            // LauncherContext.Dependencies.
            KClass<?> key2 = Reflection.getOrCreateKotlinClass(EventBus.class);
            Binding binding2 =
                    ModuleDefinition.bind(new BindingSpec<EventBus>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key2,
                            null,
                            (scope, params) -> get(scope, LauncherContext.Dependencies.class).eventBus,
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key2,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding2);
            }

            // Built with no inputs from the scope. NotificationDotsController,
            // WallpaperThemeController, WidgetManager, WeatherManager and PrefsStore all resolve
            // EventBus2.class, so each of them is handed whatever this binding yields.
            KClass<?> key3 = Reflection.getOrCreateKotlinClass(EventBus2.class);
            Binding binding3 =
                    ModuleDefinition.bind(new BindingSpec<EventBus2>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key3,
                            null,
                            (scope, params) -> new EventBus2(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key3,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding3);
            }

            // A no-argument construction. Nothing else in this method resolves
            // LauncherModeProvider.
            KClass<?> key4 = Reflection.getOrCreateKotlinClass(LauncherModeProvider.class);
            Binding binding4 =
                    ModuleDefinition.bind(new BindingSpec<LauncherModeProvider>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key4,
                            null,
                            (scope, params) -> new LauncherModeProvider(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key4,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding4);
            }

            // The constructor flag is the boolean stored in the resolved SharedPreferences under
            // the ANALYTICS_ENABLED key, with true as the default. If the key is absent, Analytics
            // gets true; if false is stored, it gets false. The value is read once, when the
            // provider runs. Because it is passed as a primitive, a later change to the preference
            // does not reach an Analytics object that was already built.
            KClass<?> key5 = Reflection.getOrCreateKotlinClass(Analytics.class);
            Binding binding5 =
                    ModuleDefinition.bind(new BindingSpec<Analytics>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key5,
                            null,
                            (scope, params) -> new Analytics(get(scope, SharedPreferences.class).getBoolean("dralalio.launcher.key.ANALYTICS_ENABLED", true)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key5,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding5);
            }

            // This block binds ThemeResolver, in the same position in the sequence as the numbered
            // keys around it.
            KClass<?> key6 = Reflection.getOrCreateKotlinClass(ThemeResolver.class);
            // The lambda body runs only when the provider is invoked, not while this block
            // executes. That is why it can resolve WallpaperChangeHandler even though that type is
            // bound further down, in the block keyed WallpaperChangeHandler.
            Binding binding6 =
                    ModuleDefinition.bind(new BindingSpec<ThemeResolver>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key6,
                            null,
                            (scope, params) -> new ThemeResolver(get(scope, WallpaperChangeHandler.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key6,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding6);
            }

            // A no-argument construction. WidgetManager, AtAGlanceController and WeatherManager
            // each resolve DeviceInfo from this binding.
            KClass<?> key7 = Reflection.getOrCreateKotlinClass(DeviceInfo.class);
            Binding binding7 =
                    ModuleDefinition.bind(new BindingSpec<DeviceInfo>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key7,
                            null,
                            (scope, params) -> new DeviceInfo(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key7,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding7);
            }

            // This block binds RemoteConfig, using the same spec arguments as every other block.
            KClass<?> key8 = Reflection.getOrCreateKotlinClass(RemoteConfig.class);
            // Resolving RemoteConfig first resolves EventBus and then reads its config field.
            // Whatever that field holds at that moment, including null, becomes the provided
            // value. The ItemDatabase provider depends on this.
            Binding binding8 =
                    ModuleDefinition.bind(new BindingSpec<RemoteConfig>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key8,
                            null,
                            (scope, params) -> get(scope, EventBus.class).config,
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key8,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding8);
            }

            // kotlinx.coroutines MainScope builds a new scope with a supervisor job on the main
            // dispatcher each time this provider runs. NotificationDotsController,
            // WallpaperThemeController, WidgetManager, WeatherConfig and PrefsStore all take the
            // CoroutineScope that this binding yields.
            KClass<?> key9 = Reflection.getOrCreateKotlinClass(CoroutineScope.class);
            Binding binding9 =
                    ModuleDefinition.bind(new BindingSpec<CoroutineScope>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key9,
                            null,
                            (scope, params) -> CoroutineScopeKt.MainScope(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key9,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding9);
            }

            // Context is not bound anywhere in this method. Resolving it, here and in the many
            // providers below that ask for Context, depends on a binding registered outside this
            // callback.
            KClass<?> key10 = Reflection.getOrCreateKotlinClass(Database.class);
            Binding binding10 =
                    ModuleDefinition.bind(new BindingSpec<Database>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key10,
                            null,
                            (scope, params) -> new Database(get(scope, Context.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key10,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding10);
            }

            // The key names WorkSpecStore, but the provider returns a WorkSpecTable. The index key
            // is built from WorkSpecStore alone, so WorkSpecStore is the type callers must
            // request.
            KClass<?> key11 = Reflection.getOrCreateKotlinClass(WorkSpecStore.class);
            Binding binding11 =
                    ModuleDefinition.bind(new BindingSpec<WorkSpecStore>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key11,
                            null,
                            (scope, params) -> new WorkSpecTable(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key11,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding11);
            }

            // The key is ItemDatabase, and the value is a LauncherModel built from ten resolved
            // types, evaluated left to right. AppServices, RemoteConfig, Database,
            // SharedPreferences and ProfileService are bound in this method. LauncherSnapshot,
            // AppInfoFactory, WidgetFactory, AppLookup and ComponentHolder are not. A failure to
            // resolve any of the ten surfaces when this provider runs, not during registration.
            KClass<?> key12 = Reflection.getOrCreateKotlinClass(ItemDatabase.class);
            Binding binding12 =
                    ModuleDefinition.bind(new BindingSpec<ItemDatabase>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key12,
                            null,
                            (scope, params) -> new LauncherModel(get(scope, LauncherSnapshot.class), get(scope, AppInfoFactory.class), get(scope, AppServices.class), get(scope, WidgetFactory.class), get(scope, AppLookup.class), get(scope, RemoteConfig.class), get(scope, ComponentHolder.class), get(scope, Database.class), get(scope, SharedPreferences.class), get(scope, ProfileService.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key12,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding12);
            }

            // The icon source is fixed to IconSource.DEFAULT in code. Only the Context and the
            // SharedPreferences come from the scope.
            KClass<?> key13 = Reflection.getOrCreateKotlinClass(AdaptiveIconSettings.class);
            Binding binding13 =
                    ModuleDefinition.bind(new BindingSpec<AdaptiveIconSettings>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key13,
                            null,
                            (scope, params) -> new AdaptiveIconSettings(get(scope, Context.class), get(scope, SharedPreferences.class), IconSource.DEFAULT),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key13,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding13);
            }

            // A no-argument construction.
            KClass<?> key14 = Reflection.getOrCreateKotlinClass(IconRepository.class);
            Binding binding14 =
                    ModuleDefinition.bind(new BindingSpec<IconRepository>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key14,
                            null,
                            (scope, params) -> new IconRepository(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key14,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding14);
            }

            // The key is ProfileService, and the value is a ProfileManager. Its BroadcastHub is
            // created inline, so each run of this provider makes a fresh hub that is not shared
            // with the hubs made inline for WallpaperThemeController or WeatherManager.
            // LauncherModel and WidgetManager resolve ProfileService from here.
            KClass<?> key15 = Reflection.getOrCreateKotlinClass(ProfileService.class);
            Binding binding15 =
                    ModuleDefinition.bind(new BindingSpec<ProfileService>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key15,
                            null,
                            (scope, params) -> new ProfileManager(get(scope, Context.class), new BroadcastHub()),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key15,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding15);
            }

            // Needs only the resolved Context.
            KClass<?> key16 = Reflection.getOrCreateKotlinClass(IconDefaults.class);
            Binding binding16 =
                    ModuleDefinition.bind(new BindingSpec<IconDefaults>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key16,
                            null,
                            (scope, params) -> new IconDefaults(get(scope, Context.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key16,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding16);
            }

            // Resolves six types when it runs. SharedPreferences, EventBus2, CoroutineScope and
            // Dependencies are bound in this method; Dependencies comes from a later block, which
            // the lazy lambda allows. Context and PromptEventBus are not bound here.
            KClass<?> key17 = Reflection.getOrCreateKotlinClass(NotificationDotsController.class);
            Binding binding17 =
                    ModuleDefinition.bind(new BindingSpec<NotificationDotsController>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key17,
                            null,
                            (scope, params) -> new NotificationDotsController(get(scope, Context.class), get(scope, SharedPreferences.class), get(scope, PromptEventBus.class), get(scope, EventBus2.class), get(scope, CoroutineScope.class), get(scope, Dependencies.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key17,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding17);
            }

            // A no-argument construction.
            KClass<?> key18 = Reflection.getOrCreateKotlinClass(ContentService.class);
            Binding binding18 =
                    ModuleDefinition.bind(new BindingSpec<ContentService>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key18,
                            null,
                            (scope, params) -> new ContentService(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key18,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding18);
            }

            // The key is WallpaperChangeHandler, and the value is a WallpaperThemeController.
            // ThemeResolver resolves it. It gets its own inline BroadcastHub, like ProfileManager
            // does. AsyncTasks is not bound in this method, so this provider, WidgetManager and
            // WeatherManager all rely on a binding for it from elsewhere.
            KClass<?> key19 = Reflection.getOrCreateKotlinClass(WallpaperChangeHandler.class);
            Binding binding19 =
                    ModuleDefinition.bind(new BindingSpec<WallpaperChangeHandler>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key19,
                            null,
                            (scope, params) -> new WallpaperThemeController(get(scope, CoroutineScope.class), get(scope, Context.class), get(scope, SharedPreferences.class), get(scope, EventBus2.class), get(scope, AsyncTasks.class), new BroadcastHub()),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key19,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding19);
            }

            // A no-argument construction.
            KClass<?> key20 = Reflection.getOrCreateKotlinClass(IconPackController.class);
            Binding binding20 =
                    ModuleDefinition.bind(new BindingSpec<IconPackController>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key20,
                            null,
                            (scope, params) -> new IconPackController(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key20,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding20);
            }

            // A no-argument construction.
            KClass<?> key21 = Reflection.getOrCreateKotlinClass(GestureExcludeManager.class);
            Binding binding21 =
                    ModuleDefinition.bind(new BindingSpec<GestureExcludeManager>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key21,
                            null,
                            (scope, params) -> new GestureExcludeManager(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key21,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding21);
            }

            // Built from the resolved Context and SharedPreferences only.
            KClass<?> key22 = Reflection.getOrCreateKotlinClass(LayoutMetrics.class);
            Binding binding22 =
                    ModuleDefinition.bind(new BindingSpec<LayoutMetrics>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key22,
                            null,
                            (scope, params) -> new LayoutMetrics(get(scope, Context.class), get(scope, SharedPreferences.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key22,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding22);
            }

            // Resolving Analytics here also reads the analytics preference through the Analytics
            // provider above, in addition to the SharedPreferences passed directly.
            KClass<?> key23 = Reflection.getOrCreateKotlinClass(SearchDependencies.class);
            Binding binding23 =
                    ModuleDefinition.bind(new BindingSpec<SearchDependencies>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key23,
                            null,
                            (scope, params) -> new SearchDependencies(get(scope, Context.class), get(scope, SharedPreferences.class), get(scope, Analytics.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key23,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding23);
            }

            // Built from the resolved Context and SharedPreferences only.
            KClass<?> key24 = Reflection.getOrCreateKotlinClass(GestureComponents.class);
            Binding binding24 =
                    ModuleDefinition.bind(new BindingSpec<GestureComponents>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key24,
                            null,
                            (scope, params) -> new GestureComponents(get(scope, Context.class), get(scope, SharedPreferences.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key24,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding24);
            }

            // The WidgetManager type comes from another package but is bound here under the root
            // scope like the rest. Of its ten inputs, ProfileService, DeviceInfo, EventBus2 and
            // CoroutineScope are bound in this method. Context, WidgetSettings, AsyncTasks,
            // WidgetStore, WidgetEnvironment and WidgetItemFactory are not.
            KClass<?> key25 = Reflection.getOrCreateKotlinClass(WidgetManager.class);
            Binding binding25 =
                    ModuleDefinition.bind(new BindingSpec<WidgetManager>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key25,
                            null,
                            (scope, params) -> new WidgetManager(get(scope, Context.class), get(scope, ProfileService.class), get(scope, DeviceInfo.class), get(scope, WidgetSettings.class), get(scope, EventBus2.class), get(scope, AsyncTasks.class), get(scope, CoroutineScope.class), get(scope, WidgetStore.class), get(scope, WidgetEnvironment.class), get(scope, WidgetItemFactory.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key25,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding25);
            }

            // Needs only the resolved Context.
            KClass<?> key26 = Reflection.getOrCreateKotlinClass(SettingsProvider.class);
            Binding binding26 =
                    ModuleDefinition.bind(new BindingSpec<SettingsProvider>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key26,
                            null,
                            (scope, params) -> new SettingsProvider(get(scope, Context.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key26,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding26);
            }

            // This block binds Dependencies.
            KClass<?> key27 = Reflection.getOrCreateKotlinClass(Dependencies.class);
            // Built from a resolved LauncherContext, which this method does not bind.
            // NotificationDotsController resolves Dependencies.class, so it reaches this binding.
            Binding binding27 =
                    ModuleDefinition.bind(new BindingSpec<Dependencies>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key27,
                            null,
                            (scope, params) -> new Dependencies(get(scope, LauncherContext.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key27,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding27);
            }

            // The first argument does not come from the scope. It is the object that
            // LauncherApplication.Companion.getInstance returns for the resolved Context, cast to
            // LauncherContext; if that object is some other type, the cast throws
            // ClassCastException inside this provider. The remaining inputs are SharedPreferences,
            // DeviceInfo, CalendarViewModel and WeatherConfig, all bound in this method.
            KClass<?> key28 = Reflection.getOrCreateKotlinClass(AtAGlanceController.class);
            Binding binding28 =
                    ModuleDefinition.bind(new BindingSpec<AtAGlanceController>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key28,
                            null,
                            (scope, params) -> new AtAGlanceController((LauncherContext) LauncherApplication.Companion.getInstance(get(scope, Context.class)), get(scope, SharedPreferences.class), get(scope, DeviceInfo.class), get(scope, CalendarViewModel.class), get(scope, WeatherConfig.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key28,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding28);
            }

            // Each run creates a new BroadcastHub and a new RetryPolicy inline, and resolves
            // Context twice, once for the manager and once for the policy. PermissionManager,
            // OnboardingManager, AsyncTasks and TimeTickSource are not bound in this method.
            KClass<?> key29 = Reflection.getOrCreateKotlinClass(WeatherManager.class);
            Binding binding29 =
                    ModuleDefinition.bind(new BindingSpec<WeatherManager>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key29,
                            null,
                            (scope, params) -> new WeatherManager(get(scope, Context.class), get(scope, SharedPreferences.class), new BroadcastHub(), get(scope, PermissionManager.class), new RetryPolicy(get(scope, Context.class)), get(scope, DeviceInfo.class), get(scope, OnboardingManager.class), get(scope, AsyncTasks.class), get(scope, EventBus2.class), get(scope, TimeTickSource.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key29,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding29);
            }

            // Passes the LauncherApps system service that the resolved Context returns from
            // getSystemService(Class) straight into the helper. No other input is needed.
            KClass<?> key30 = Reflection.getOrCreateKotlinClass(ShortcutHelper.class);
            Binding binding30 =
                    ModuleDefinition.bind(new BindingSpec<ShortcutHelper>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key30,
                            null,
                            (scope, params) -> new ShortcutHelper(get(scope, Context.class).getSystemService(LauncherApps.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key30,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding30);
            }

            // Needs only the resolved SharedPreferences.
            KClass<?> key31 = Reflection.getOrCreateKotlinClass(PreferenceSpec.class);
            Binding binding31 =
                    ModuleDefinition.bind(new BindingSpec<PreferenceSpec>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key31,
                            null,
                            (scope, params) -> new PreferenceSpec(get(scope, SharedPreferences.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key31,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding31);
            }

            // Built from the resolved Context and SharedPreferences. AtAGlanceController depends
            // on this binding.
            KClass<?> key32 = Reflection.getOrCreateKotlinClass(CalendarViewModel.class);
            Binding binding32 =
                    ModuleDefinition.bind(new BindingSpec<CalendarViewModel>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key32,
                            null,
                            (scope, params) -> new CalendarViewModel(get(scope, Context.class), get(scope, SharedPreferences.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key32,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding32);
            }

            // Unlike the others, this block uses ServiceModule.INSTANCE as the provider for
            // AppServices rather than a lambda. Everything else in the spec and factory matches
            // the other blocks.
            KClass<?> key33 = Reflection.getOrCreateKotlinClass(AppServices.class);
            // AppServices is one of the ten inputs that LauncherModel resolves for the
            // ItemDatabase binding.
            Binding binding33 =
                    ModuleDefinition.bind(new BindingSpec<AppServices>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key33,
                            null,
                            ServiceModule.INSTANCE,
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key33,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding33);
            }

            // Depends on the Database binding and so, transitively, on the resolved Context.
            KClass<?> key34 = Reflection.getOrCreateKotlinClass(FeedSettings.class);
            Binding binding34 =
                    ModuleDefinition.bind(new BindingSpec<FeedSettings>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key34,
                            null,
                            (scope, params) -> new FeedSettings(get(scope, Database.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key34,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding34);
            }

            // A no-argument construction.
            KClass<?> key35 = Reflection.getOrCreateKotlinClass(Normalizer.class);
            Binding binding35 =
                    ModuleDefinition.bind(new BindingSpec<Normalizer>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key35,
                            null,
                            (scope, params) -> new Normalizer(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key35,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding35);
            }

            KClass<?> key36 = Reflection.getOrCreateKotlinClass(FLS.class);
            Binding binding36 =
                    ModuleDefinition.bind(new BindingSpec<FLS>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key36,
                            null,
                            (scope, params) -> new FLS(),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key36,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding36);
            }

            // This block binds WeatherConfig.
            KClass<?> key37 = Reflection.getOrCreateKotlinClass(WeatherConfig.class);
            // The unit string compares the default locale's country with the US country: en_US
            // gives imperial, while de_DE, or a locale with no country, gives metric. The default
            // locale is read when the provider runs, so a later locale change does not alter a
            // config built earlier. The backend URL is null when nothing is stored under
            // BACKEND_URL_KEY. The cache File is only a path under the app cache directory;
            // creating it does not make the directory. Context is resolved twice.
            Binding binding37 =
                    ModuleDefinition.bind(new BindingSpec<WeatherConfig>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key37,
                            null,
                            (scope, params) -> new WeatherConfig(get(scope, Context.class), null, Locale.US.getCountry().equals(Locale.getDefault().getCountry()) ? "imperial" : "metric", Locale.getDefault(), 1800000L, null, get(scope, SharedPreferences.class).getString(HttpRetryExecutor.BACKEND_URL_KEY, null), new File(get(scope, Context.class).getCacheDir(), "weather_http"), get(scope, CoroutineScope.class), null, 30000L),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key37,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding37);
            }

            // The sender is constructed inline from the resolved Context, so each run of this
            // provider builds a new one. Only SharedPreferences and Context come from the scope.
            KClass<?> key38 = Reflection.getOrCreateKotlinClass(UsageReportUploader.class);
            Binding binding38 =
                    ModuleDefinition.bind(new BindingSpec<UsageReportUploader>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key38,
                            null,
                            (scope, params) -> new UsageReportUploader(get(scope, SharedPreferences.class), new FirestoreSender(get(scope, Context.class))),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key38,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding38);
            }

            // Needs only the resolved Context.
            KClass<?> key39 = Reflection.getOrCreateKotlinClass(DisplayDensity.class);
            Binding binding39 =
                    ModuleDefinition.bind(new BindingSpec<DisplayDensity>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key39,
                            null,
                            (scope, params) -> new DisplayDensity(get(scope, Context.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key39,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                definition.bindings.add(binding39);
            }

            // Takes the same CoroutineScope, SharedPreferences and EventBus2 bindings as several
            // controllers above, plus the resolved Context.
            KClass<?> key40 = Reflection.getOrCreateKotlinClass(PrefsStore.class);
            Binding binding40 =
                    ModuleDefinition.bind(new BindingSpec<PrefsStore>(
                            ScopeRegistry.Companion.getRootScopeQualifier(),
                            key40,
                            null,
                            (scope, params) -> new PrefsStore(get(scope, CoroutineScope.class), get(scope, Context.class), get(scope, SharedPreferences.class), get(scope, EventBus2.class)),
                            1,
                            Collections.emptyList()
                    ), definition,
                            BeanDefinitionKt.indexKey(
                            key40,
                            null,
                            ScopeRegistry.Companion.getRootScopeQualifier()
                    ), false);

            if (definition.eager) {
                // With eager set, add has now been called forty times, once per block, in
                // declaration order from SharedPreferences to PrefsStore.
                definition.bindings.add(binding40);
            }

            // Returning Unit satisfies the single-argument function contract. The callback's only
            // effects are the bind calls and the additions to the definition's list.
            return Unit.INSTANCE;
        }

        /**
         * Only the static initializer below calls this constructor. The 1 is handed unchanged to
         * Lambda.
         */
        public ModuleBindings() {
            // An arity of one matches the single parameter of invoke.
            super(1);
        }

        // Resolves a binding of this module by type alone.
        private static <T> T get(Scope scope, Class<T> type) {
            // Converts the Java class to a KClass on every call and passes null for both the
            // qualifier and the parameters. It therefore matches the null qualifier used in every
            // index key above. Any exception from Scope.get, for example when no definition
            // matches, propagates out of the provider that called this helper.
            return scope.get(Reflection.getOrCreateKotlinClass(type), null, null);
        }

        /**
         * Shared instance referenced by launcherModule. It is assigned once, during class
         * initialization.
         */
        public static final ModuleRegistry.ModuleBindings INSTANCE;

        static {
            // Runs on first use of ModuleBindings, which at the latest is when launcherModule
            // is initialized. Initializing it here ensures INSTANCE is non-null before create
            // receives it.
            INSTANCE = new ModuleRegistry.ModuleBindings();
        }
    }

}
