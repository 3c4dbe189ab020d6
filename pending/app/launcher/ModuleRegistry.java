package app.launcher;

/**
 * Holds the single default module definition. Creating it runs the ModuleBindings class
 * initializer first, so the INSTANCE passed in below is already set when create is called.
 */
public final class ModuleRegistry {
    /**
     * The arguments are passed through to ModuleFactory.create as they stand. This file does not
     * read them, so their meaning depends on that factory.
     */
    public static final ModuleDefinition defaultFlagOption =
            ModuleFactory.create(
                    false,
                    ModuleBindings.INSTANCE,
                    1
            );

    /**
     * Stateless callback that registers forty bindings on the module definition it receives.
     * Because it keeps no state, one shared INSTANCE can serve every module.
     */
    static public final class ModuleBindings extends LambdaBase implements Callback {

        /**
         * Expects a ModuleDefinition and always returns EmptyResult.INSTANCE. Any other argument
         * type fails at the cast with a ClassCastException before anything is registered. A null
         * argument gets past the cast and fails with a NullPointerException by the first eager
         * read at the latest. If a bind call throws partway through, the bindings made before it
         * stay registered; nothing here undoes them.
         */
        @Override
        public Object apply(Object obj) {
            // Every binding below is attached to this one definition. Its eager flag decides
            // whether each binding also goes into its bindings list.
            ModuleDefinition moduleDefinition1 =
                    (ModuleDefinition) obj;

            // Each block follows the same pattern. It builds the class key once and passes that
            // same key to both the BindingSpec and the factory, so the two always agree on the
            // type. A new block must reuse its own key in both places. Mixing in a key from a
            // neighbouring block would pair one type's spec with another type's factory.
            ClassKey key1 = ClassRef.of(ServiceKey01.class);
            // Every spec uses the same arguments apart from the key and the provider:
            // RegistryHolder.DEFAULT, a null third argument, 1, and SessionLists.SCOPE. The
            // trailing false is passed to bind in every block. The factory gets the same key, null
            // and RegistryHolder.DEFAULT, matching the spec.
            Binding binding1 =
                    ToastHelper.bind(new BindingSpec<ServiceKey01>(
                            RegistryHolder.DEFAULT,
                            key1,
                            null,
                            ServiceProvider01.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key1,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            // eager modules also collect the binding for creation at start
            if (moduleDefinition1.eager) {
                // The add happens only after bind has returned, so the list receives the same
                // Binding object that bind produced. Bindings reach the list in source order,
                // first key1 and last key40, so any order-sensitive use of the list follows this
                // file's order. When eager is false the list is left untouched by this method.
                moduleDefinition1.bindings.add(binding1);
            }

            // Same pattern as the first block. The eager check after each bind keeps the list in
            // step with the registrations.
            ClassKey key2 = ClassRef.of(ServiceKey02.class);
            Binding binding2 =
                    ToastHelper.bind(new BindingSpec<ServiceKey02>(
                            RegistryHolder.DEFAULT,
                            key2,
                            null,
                            ServiceProvider02.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key2,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            // Read again for every binding rather than cached once. Each add therefore reflects
            // the flag's value at that point.
            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding2);
            }

            ClassKey key3 = ClassRef.of(ServiceKey03.class);
            Binding binding3 =
                    ToastHelper.bind(new BindingSpec<ServiceKey03>(
                            RegistryHolder.DEFAULT,
                            key3,
                            null,
                            ServiceProvider03.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key3,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding3);
            }

            ClassKey key4 = ClassRef.of(ServiceKey04.class);
            Binding binding4 =
                    ToastHelper.bind(new BindingSpec<ServiceKey04>(
                            RegistryHolder.DEFAULT,
                            key4,
                            null,
                            ServiceProvider04.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key4,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding4);
            }

            ClassKey key5 = ClassRef.of(ServiceKey05.class);
            Binding binding5 =
                    ToastHelper.bind(new BindingSpec<ServiceKey05>(
                            RegistryHolder.DEFAULT,
                            key5,
                            null,
                            ServiceProvider05.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key5,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding5);
            }

            // This block binds ThemeResolver with ServiceProvider06, in the same position in the
            // sequence as the numbered keys around it.
            ClassKey key6 = ClassRef.of(ThemeResolver.class);
            Binding binding6 =
                    ToastHelper.bind(new BindingSpec<ThemeResolver>(
                            RegistryHolder.DEFAULT,
                            key6,
                            null,
                            ServiceProvider06.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key6,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding6);
            }

            ClassKey key7 = ClassRef.of(ServiceKey07.class);
            Binding binding7 =
                    ToastHelper.bind(new BindingSpec<ServiceKey07>(
                            RegistryHolder.DEFAULT,
                            key7,
                            null,
                            ServiceProvider07.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key7,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding7);
            }

            // This block binds ConfigFetcher with ServiceProvider08, using the same spec arguments
            // as every other block.
            ClassKey key8 = ClassRef.of(ConfigFetcher.class);
            Binding binding8 =
                    ToastHelper.bind(new BindingSpec<ConfigFetcher>(
                            RegistryHolder.DEFAULT,
                            key8,
                            null,
                            ServiceProvider08.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key8,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding8);
            }

            ClassKey key9 = ClassRef.of(ServiceKey09.class);
            Binding binding9 =
                    ToastHelper.bind(new BindingSpec<ServiceKey09>(
                            RegistryHolder.DEFAULT,
                            key9,
                            null,
                            ServiceProvider09.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key9,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding9);
            }

            ClassKey key10 = ClassRef.of(ServiceKey10.class);
            Binding binding10 =
                    ToastHelper.bind(new BindingSpec<ServiceKey10>(
                            RegistryHolder.DEFAULT,
                            key10,
                            null,
                            ServiceProvider10.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key10,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding10);
            }

            ClassKey key11 = ClassRef.of(ServiceKey11.class);
            Binding binding11 =
                    ToastHelper.bind(new BindingSpec<ServiceKey11>(
                            RegistryHolder.DEFAULT,
                            key11,
                            null,
                            ServiceProvider11.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key11,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding11);
            }

            ClassKey key12 = ClassRef.of(ServiceKey12.class);
            Binding binding12 =
                    ToastHelper.bind(new BindingSpec<ServiceKey12>(
                            RegistryHolder.DEFAULT,
                            key12,
                            null,
                            ServiceProvider12.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key12,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding12);
            }

            ClassKey key13 = ClassRef.of(ServiceKey13.class);
            Binding binding13 =
                    ToastHelper.bind(new BindingSpec<ServiceKey13>(
                            RegistryHolder.DEFAULT,
                            key13,
                            null,
                            ServiceProvider13.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key13,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding13);
            }

            ClassKey key14 = ClassRef.of(ServiceKey14.class);
            Binding binding14 =
                    ToastHelper.bind(new BindingSpec<ServiceKey14>(
                            RegistryHolder.DEFAULT,
                            key14,
                            null,
                            ServiceProvider14.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key14,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding14);
            }

            ClassKey key15 = ClassRef.of(ServiceKey15.class);
            Binding binding15 =
                    ToastHelper.bind(new BindingSpec<ServiceKey15>(
                            RegistryHolder.DEFAULT,
                            key15,
                            null,
                            ServiceProvider15.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key15,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding15);
            }

            ClassKey key16 = ClassRef.of(ServiceKey16.class);
            Binding binding16 =
                    ToastHelper.bind(new BindingSpec<ServiceKey16>(
                            RegistryHolder.DEFAULT,
                            key16,
                            null,
                            ServiceProvider16.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key16,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding16);
            }

            ClassKey key17 = ClassRef.of(ServiceKey17.class);
            Binding binding17 =
                    ToastHelper.bind(new BindingSpec<ServiceKey17>(
                            RegistryHolder.DEFAULT,
                            key17,
                            null,
                            ServiceProvider17.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key17,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding17);
            }

            ClassKey key18 = ClassRef.of(ServiceKey18.class);
            Binding binding18 =
                    ToastHelper.bind(new BindingSpec<ServiceKey18>(
                            RegistryHolder.DEFAULT,
                            key18,
                            null,
                            ServiceProvider18.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key18,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding18);
            }

            ClassKey key19 = ClassRef.of(ServiceKey19.class);
            Binding binding19 =
                    ToastHelper.bind(new BindingSpec<ServiceKey19>(
                            RegistryHolder.DEFAULT,
                            key19,
                            null,
                            ServiceProvider19.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key19,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding19);
            }

            ClassKey key20 = ClassRef.of(ServiceKey20.class);
            Binding binding20 =
                    ToastHelper.bind(new BindingSpec<ServiceKey20>(
                            RegistryHolder.DEFAULT,
                            key20,
                            null,
                            ServiceProvider20.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key20,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding20);
            }

            ClassKey key21 = ClassRef.of(ServiceKey21.class);
            Binding binding21 =
                    ToastHelper.bind(new BindingSpec<ServiceKey21>(
                            RegistryHolder.DEFAULT,
                            key21,
                            null,
                            ServiceProvider21.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key21,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding21);
            }

            ClassKey key22 = ClassRef.of(ServiceKey22.class);
            Binding binding22 =
                    ToastHelper.bind(new BindingSpec<ServiceKey22>(
                            RegistryHolder.DEFAULT,
                            key22,
                            null,
                            ServiceProvider22.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key22,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding22);
            }

            ClassKey key23 = ClassRef.of(ServiceKey23.class);
            Binding binding23 =
                    ToastHelper.bind(new BindingSpec<ServiceKey23>(
                            RegistryHolder.DEFAULT,
                            key23,
                            null,
                            ServiceProvider23.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key23,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding23);
            }

            ClassKey key24 = ClassRef.of(ServiceKey24.class);
            Binding binding24 =
                    ToastHelper.bind(new BindingSpec<ServiceKey24>(
                            RegistryHolder.DEFAULT,
                            key24,
                            null,
                            ServiceProvider24.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key24,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding24);
            }

            ClassKey key25 = ClassRef.of(ServiceKey25.class);
            Binding binding25 =
                    ToastHelper.bind(new BindingSpec<ServiceKey25>(
                            RegistryHolder.DEFAULT,
                            key25,
                            null,
                            ServiceProvider25.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key25,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding25);
            }

            ClassKey key26 = ClassRef.of(ServiceKey26.class);
            Binding binding26 =
                    ToastHelper.bind(new BindingSpec<ServiceKey26>(
                            RegistryHolder.DEFAULT,
                            key26,
                            null,
                            ServiceProvider26.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key26,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding26);
            }

            // This block binds Dependencies with ServiceProvider27.
            ClassKey key27 = ClassRef.of(Dependencies.class);
            Binding binding27 =
                    ToastHelper.bind(new BindingSpec<Dependencies>(
                            RegistryHolder.DEFAULT,
                            key27,
                            null,
                            ServiceProvider27.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key27,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding27);
            }

            ClassKey key28 = ClassRef.of(ServiceKey28.class);
            Binding binding28 =
                    ToastHelper.bind(new BindingSpec<ServiceKey28>(
                            RegistryHolder.DEFAULT,
                            key28,
                            null,
                            ServiceProvider28.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key28,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding28);
            }

            ClassKey key29 = ClassRef.of(ServiceKey29.class);
            Binding binding29 =
                    ToastHelper.bind(new BindingSpec<ServiceKey29>(
                            RegistryHolder.DEFAULT,
                            key29,
                            null,
                            ServiceProvider29.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key29,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding29);
            }

            ClassKey key30 = ClassRef.of(ServiceKey30.class);
            Binding binding30 =
                    ToastHelper.bind(new BindingSpec<ServiceKey30>(
                            RegistryHolder.DEFAULT,
                            key30,
                            null,
                            ServiceProvider30.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key30,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding30);
            }

            ClassKey key31 = ClassRef.of(ServiceKey31.class);
            Binding binding31 =
                    ToastHelper.bind(new BindingSpec<ServiceKey31>(
                            RegistryHolder.DEFAULT,
                            key31,
                            null,
                            ServiceProvider31.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key31,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding31);
            }

            ClassKey key32 = ClassRef.of(ServiceKey32.class);
            Binding binding32 =
                    ToastHelper.bind(new BindingSpec<ServiceKey32>(
                            RegistryHolder.DEFAULT,
                            key32,
                            null,
                            ServiceProvider32.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key32,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding32);
            }

            // Unlike the others, this block uses ServiceModule.INSTANCE as the provider for
            // AppServices rather than a numbered ServiceProvider. Everything else in the spec and
            // factory matches the other blocks.
            ClassKey key33 = ClassRef.of(AppServices.class);
            Binding binding33 =
                    ToastHelper.bind(new BindingSpec<AppServices>(
                            RegistryHolder.DEFAULT,
                            key33,
                            null,
                            ServiceModule.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key33,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding33);
            }

            ClassKey key34 = ClassRef.of(ServiceKey34.class);
            Binding binding34 =
                    ToastHelper.bind(new BindingSpec<ServiceKey34>(
                            RegistryHolder.DEFAULT,
                            key34,
                            null,
                            ServiceProvider34.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key34,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding34);
            }

            ClassKey key35 = ClassRef.of(ServiceKey35.class);
            Binding binding35 =
                    ToastHelper.bind(new BindingSpec<ServiceKey35>(
                            RegistryHolder.DEFAULT,
                            key35,
                            null,
                            ServiceProvider35.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key35,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding35);
            }

            ClassKey key36 = ClassRef.of(ServiceKey36.class);
            Binding binding36 =
                    ToastHelper.bind(new BindingSpec<ServiceKey36>(
                            RegistryHolder.DEFAULT,
                            key36,
                            null,
                            ServiceProvider36.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key36,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding36);
            }

            // This block binds WeatherConfig with ServiceProvider37.
            ClassKey key37 = ClassRef.of(WeatherConfig.class);
            Binding binding37 =
                    ToastHelper.bind(new BindingSpec<WeatherConfig>(
                            RegistryHolder.DEFAULT,
                            key37,
                            null,
                            ServiceProvider37.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key37,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding37);
            }

            ClassKey key38 = ClassRef.of(ServiceKey38.class);
            Binding binding38 =
                    ToastHelper.bind(new BindingSpec<ServiceKey38>(
                            RegistryHolder.DEFAULT,
                            key38,
                            null,
                            ServiceProvider38.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key38,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding38);
            }

            ClassKey key39 = ClassRef.of(ServiceKey39.class);
            Binding binding39 =
                    ToastHelper.bind(new BindingSpec<ServiceKey39>(
                            RegistryHolder.DEFAULT,
                            key39,
                            null,
                            ServiceProvider39.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key39,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding39);
            }

            // This is the last binding. Any new block placed after it will also come last in the
            // eager list.
            ClassKey key40 = ClassRef.of(ServiceKey40.class);
            Binding binding40 =
                    ToastHelper.bind(new BindingSpec<ServiceKey40>(
                            RegistryHolder.DEFAULT,
                            key40,
                            null,
                            ServiceProvider40.INSTANCE,
                            1,
                            SessionLists.SCOPE
                    ), moduleDefinition1,
                            PurchaseHelper.makeFactory(
                            key40,
                            null,
                            RegistryHolder.DEFAULT
                    ), false);

            if (moduleDefinition1.eager) {
                moduleDefinition1.bindings.add(binding40);
            }

            // The callback always returns the same shared empty result. Callers get nothing back
            // from it beyond the side effects on the definition.
            return EmptyResult.INSTANCE;
        }

        /**
         * Only the static initializer below calls this constructor. The 1 is handed unchanged to
         * LambdaBase.
         */
        public ModuleBindings() {
            super(1);
        }

        /**
         * Shared instance referenced by defaultFlagOption. It is assigned once, during class
         * initialization.
         */
        public static final ModuleRegistry.ModuleBindings INSTANCE;

        static {
            // Runs on first use of ModuleBindings, which at the latest is when defaultFlagOption
            // is initialized. Initializing it here ensures INSTANCE is non-null before create
            // receives it.
            INSTANCE = new ModuleRegistry.ModuleBindings();
        }
    }

}
