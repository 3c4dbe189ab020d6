/*
 * Turns one PlaybackItem into a ready-to-draw notification model: timestamp, title, body text,
 * action buttons with a reply action first, message rows, a main icon and an optional rounded big
 * picture. All of it is computed once in the constructor, in a fixed order: actions and reply
 * action first, then the messaging-style result, which the title, body, message list and icon
 * steps all read. The shortcut helper and icon settings come from Koin through lazies and are
 * resolved only when the content carries shortcut info. IconFactory builds tinted letter or person
 * avatars for senders that have no icon of their own.
 */
package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.app.Person;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import dralalio.launcher.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.koin.core.component.KoinComponent;

public final class NotificationContent implements KoinComponent {
    /**
     * Shared avatar builder; the constructor calls it for message groups whose sender supplies no
     * loadable icon.
     */
    public static final IconFactory Companion = new IconFactory(null);
    /**
     * Resolved through Koin on first getValue, which only happens in the icon step when shortcut
     * info is present; configLazy follows the same pattern and supplies the density for that icon.
     */
    public final Lazy shortcutHelperLazy;
    public final Lazy configLazy;
    public final Lazy flagLazy;
    /**
     * The entry's shownAt value, or the construction time when the entry has none.
     */
    public final long timestamp;
    public final CharSequence title;
    public final CharSequence text;
    /**
     * When a reply action exists, its item is moved to the front of this list.
     */
    public final List<ActionItem> actions;
    /**
     * Null when no action has a free-form remote input together with a pending intent.
     */
    public final ItemModel replyAction;
    /**
     * Empty unless the messaging-style path produced a multi-row result.
     */
    public final List<MessageItem> messages;
    /**
     * Never null once construction finishes: the last fallback is a tinted bell icon.
     */
    public final Drawable icon;
    /**
     * Null unless the template is BigPictureStyle and the extras hold a picture bitmap.
     */
    public final Drawable pictureDrawable;

    public static final class IconFactory {
        public IconFactory(ConstructorMarker marker) {
        }

        /**
         * Returns null for a person with a null or empty name; otherwise returns a letter avatar
         * when the name starts with a letter and a person-icon avatar otherwise, coloured from the
         * given colour.
         */
        public final Drawable createAvatarIcon(
                Context context,
                Person person,
                int color,
                boolean tintEnabled
        ) {
            CharSequence name = person.getName();
            if (name == null || name.length() == 0) {
                return null;
            }

            CharSequence key = person.getKey();
            // Hashing the key when there is one keeps the shift stable for a person whose display
            // name changes.
            int nameHash = (key == null ? name : key).hashCode();
            if (tintEnabled) {
                // Shift the lightness by an amount derived from the name, kept away from the extremes
                double luminance = ColorUtils.calculateLuminance(color);
                // The remainder 0 to 7 maps to -0.5 up to 1.25 in steps of 0.25; for example, a
                // remainder of 6 gives 6 / 4.0 - 0.5 = 1.0. Math.abs(Integer.MIN_VALUE) stays
                // negative, but that value is a multiple of 8, so its remainder is still 0.
                float shift = Math.abs(nameHash) % 8 / 4.0F - 0.5F;
                double threshold = 0.1F;
                // Luminance below 0.1 adds (0.1 - luminance) and luminance above 0.9 subtracts
                // (luminance - 0.9); the sum is scaled by 20 and truncated. With shift 1.0 and
                // luminance 0.5 the result is 20; with shift 0 and luminance 0.02 it is (0.08 *
                // 20) = 1.6, truncated to 1.
                int lightnessShift = (int) ((shift + (float) Math.max(threshold - luminance, 0.0)
                        - (float) Math.max(threshold - (1.0F - luminance), 0.0)) * 20.0F);
                double[] out = new double[]{0.0D, 0.0D, 0.0D};
                ColorUtils.colorToLAB(color, out);
                // Only the L channel changes. For L of 4 or more the shift is subtracted and
                // clamped at 0, otherwise it is added and clamped at 100, so L = 50 with a shift
                // of 20 becomes 30; a negative shift therefore lightens.
                out[0] = out[0] >= 4.0D ? Math.max(0.0D, out[0] - lightnessShift) : Math.min(100.0D, out[0] + lightnessShift);
                color = ColorUtils.LABToColor(out[0], out[1], out[2]);
            }

            // The colour is checked for contrast against white. Both the adjusted colour and the
            // contrast-checked colour are passed on to the avatar drawables.
            int contrastColor = ColorContrast.ensureContrast(Color.WHITE, color, true, 2.0D);
            // A null first character or a non-letter such as a digit takes the else branch and
            // gets the ic_person image.
            Character firstCharacter = LetterUtils.firstCharacter(name);
            AvatarDrawable avatar;
            if (firstCharacter != null && Character.isLetter(firstCharacter.charValue())) {
                avatar = new LetterAvatarDrawable(context, firstCharacter.charValue(), contrastColor, color);
            } else {
                Drawable personDrawable = ColorResolver.Companion.resolveDrawable(context, R.drawable.ic_person);
                avatar = new ImageAvatarDrawable(context, personDrawable, contrastColor, color);
            }

            return avatar;
        }
    }

    /**
     * Intermediate messaging-style result: the single-sender form fills text and leaves messages
     * empty, while the multi-row form fills messages and leaves text null.
     */
    public static final class StyleResult {
        public final CharSequence text;
        public final Drawable icon;
        public final List<MessageItem> messages;
        public final CharSequence title;

        public StyleResult(
                Drawable icon,
                CharSequence title,
                CharSequence text,
                List<MessageItem> messages
        ) {
            this.icon = icon;
            this.title = title;
            this.text = text;
            this.messages = messages;
        }
    }

    /**
     * One displayed row per group of consecutive messages from the same sender, with that group's
     * texts joined by newlines.
     */
    public static final class MessageItem {
        public final Drawable icon;
        public final CharSequence sender;
        public final CharSequence text;

        public MessageItem(
                Drawable icon,
                CharSequence sender,
                CharSequence text
        ) {
            this.icon = icon;
            this.sender = sender;
            this.text = text;
        }
    }

    /**
     * The order matters: actions and replyAction are settled first, messagingStyle is then built
     * and read by the title, body, messages and icon steps that follow.
     */
    public NotificationContent(PlaybackItem entry) {
        this.shortcutHelperLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ShortcutHelperProvider(this, null, null));
        this.configLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ConfigProvider(this, null, null));
        this.flagLazy = LazyKt.lazy(FlagProvider.INSTANCE);

        Long shownAt = entry.shownAt;
        long timestamp;
        if (shownAt == null) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = shownAt.longValue();
        }
        this.timestamp = timestamp;

        Bundle extras = entry.extras;
        String templateName = entry.template;
        // Kept as the fallback title; it loses to a non-empty messaging-style title further down.
        CharSequence extrasTitle = extras.getCharSequence("android.title.big");
        Notification notification = entry.notification;
        NotificationDetails details = entry.getDetails();
        int accentColor = entry.getAccentColor();
        List<Notification.Action> actions = entry.getContent().actions;
        Collection<ActionItem> replyChoices = entry.replies;
        Context context = entry.context;
        ArrayList actionItems = new ArrayList<>();

        // Before N, a notification with wearable extensions uses its wearable actions, at most 3
        // of them; actions that fromAction turns into null are skipped, so fewer than 3 may be
        // added.
        if (!FeatureFlags.sdkAtLeastN
                && notification.extras.containsKey("android.wearable.EXTENSIONS")) {
            List<Notification.Action> wearableActions = new Notification.WearableExtender(notification).getActions();
            if (wearableActions != null && !wearableActions.isEmpty()) {
                int limit = Math.min(wearableActions.size(), 3);
                for (int iter = 0; iter < limit; ++iter) {
                    ActionItem item = ActionItem.Companion.fromAction(wearableActions.get(iter));
                    if (item != null) {
                        actionItems.add(item);
                    }
                }
            }
        }

        // Plain notification actions are used only when the wearable path added nothing, again
        // capped at 3.
        if (actionItems.isEmpty()) {
            Notification.Action[] notificationActions = notification.actions;
            if (notificationActions != null && notificationActions.length != 0) {
                int limit = Math.min(notificationActions.length, 3);
                for (int index = 0; index < limit; ++index) {
                    ActionItem item = ActionItem.Companion.fromAction(notificationActions[index]);
                    if (item != null) {
                        actionItems.add(item);
                    }
                }
            }
        }

        // Keeps the total at 4 or fewer and adds at most 2 extra content actions. The earlier
        // steps add at most 3, so for example 3 existing items leave 1 slot and 0 items leave 2.
        int freeSlots = Math.min(4 - actionItems.size(), 2);
        if (freeSlots > 0 && !actions.isEmpty() && FeatureFlags.supportsActionItems) {
            int limit = Math.min(actions.size(), freeSlots);
            for (int index = 0; index < limit; ++index) {
                Notification.Action action = actions.get(index);
                CharSequence actionTitle = action.title;
                Icon actionIcon = action.getIcon();
                Drawable actionDrawable = actionIcon == null ? null : actionIcon.loadDrawable(context);
                PendingIntent actionIntent = action.actionIntent;
                // These items carry the original action, so they can also qualify as the reply
                // action below.
                actionItems.add(new ActionItem(action, actionTitle, actionDrawable, actionIntent, null));
            }
        }

        // Reply choices are appended after all other actions, with no cap on their number.
        if (!replyChoices.isEmpty()) {
            actionItems.addAll(replyChoices);
        }

        // The first action offering free-form remote input becomes the reply action
        ItemModel replyModel;
        // The labelled block lets the loop leave with replyModel assigned; if no candidate
        // qualifies, control falls through to the null assignment.
        findReply:
        {
            if (!actionItems.isEmpty()) {
                for (ActionItem candidate : (ArrayList<ActionItem>) actionItems) {
                    Notification.Action action = candidate.action;
                    // Items without an underlying Notification.Action cannot take text input and
                    // are skipped.
                    if (action == null) {
                        continue;
                    }
                    RemoteInput[] inputs = action.getRemoteInputs();
                    RemoteInput remoteInput = null;
                    if (inputs != null) {
                        for (RemoteInput currentInput : inputs) {
                            // Only an input that allows free-form text qualifies; an input
                            // offering nothing but fixed choices is passed over.
                            if (currentInput.getAllowFreeFormInput()) {
                                remoteInput = currentInput;
                                break;
                            }
                        }
                    }
                    if (remoteInput == null) {
                        continue;
                    }
                    PendingIntent actionIntent = action.actionIntent;
                    if (actionIntent == null) {
                        continue;
                    }
                    // Choices from the entry's content win; only when that list is empty are the
                    // remote input's own choices used, and if it has none the empty list is used.
                    List remoteInputChoices = entry.getContent().replyChoices;
                    if (remoteInputChoices.isEmpty()) {
                        CharSequence[] inputChoices = remoteInput.getChoices();
                        if (inputChoices == null) {
                            remoteInputChoices = null;
                        } else {
                            remoteInputChoices = ArraysKt.asList(inputChoices);
                        }

                        if (remoteInputChoices == null) {
                            remoteInputChoices = Collections.emptyList();
                        }
                    }

                    // At most 3 suggested replies are kept; for example, 5 choices become the
                    // first 3.
                    List limitedChoices = remoteInputChoices.size() > 3 ? remoteInputChoices.subList(0, 3) : remoteInputChoices;
                    replyModel = new ItemModel(entry, candidate, action, actionIntent, remoteInput, limitedChoices);
                    break findReply;
                }
            }
            replyModel = null;
        }

        this.replyAction = replyModel;
        if (this.replyAction != null) {
            ActionItem replyItem = this.replyAction.actionItem;
            // The item is moved to index 0 only when it is not already there, so a reply action
            // already at the front causes no list changes.
            if (!actionItems.isEmpty() && CollectionsKt.first(actionItems) != replyItem) {
                actionItems.remove(replyItem);
                actionItems.add(0, replyItem);
            }
        }

        this.actions = actionItems;
        StyleResult messagingStyle;
        // An exact match on the template class name; any other template skips the messaging-style
        // path.
        boolean isMessagingStyle = Objects.equals(templateName, "android.app.Notification$MessagingStyle");

        // Messaging-style parsing only runs from N upward; otherwise messagingStyle stays null and
        // the plain text path builds the body.
        if (FeatureFlags.sdkAtLeastN && isMessagingStyle) {
            boolean isGroup = entry.isConversation();
            int notificationColor = entry.getAccentColor();
            Parcelable[] parcelables = extras.getParcelableArray("android.messages");
            if (parcelables == null) {
                messagingStyle = null;
            } else {
                CharSequence conversationTitle = extras.getCharSequence("android.conversationTitle");
                // Computed only when some group has no sender, and then at most once.
                Lazy sender = LazyKt.lazy(new SenderFallback(extras));
                List<ChatMessage> chatMessages = ChatMessage.Companion.fromBundleArray(parcelables);
                ArrayList<ChatMessage> chatMessageList = (ArrayList<ChatMessage>) chatMessages;
                List messageGroups;
                // Fewer than two messages need no grouping loop: one message forms a single group
                // and none gives an empty list.
                if (chatMessageList.size() < 2) {
                    if (!chatMessageList.isEmpty()) {
                        ChatMessage firstMessage = (ChatMessage) CollectionsKt.first(chatMessages);
                        Person firstSender = firstMessage.sender;
                        CharSequence senderKey;
                        if (firstSender == null) {
                            senderKey = null;
                        } else {
                            String key = firstSender.getKey();
                            // The sender's key is preferred and its name is the fallback, the same
                            // rule the grouping loop uses.
                            senderKey = key == null ? firstSender.getName() : key;
                        }

                        messageGroups = Collections.singletonList(new MessageGroup(senderKey, firstMessage));
                    } else {
                        messageGroups = Collections.emptyList();
                    }
                } else {
                    // Consecutive messages from the same sender are grouped together
                    ArrayList groups = new ArrayList<>(6);
                    messageGroups = groups;
                    MessageGroup last = null;
                    CharSequence lastKey = null;
                    for (ChatMessage msg : chatMessageList) {
                        Person msgSender = msg.sender;
                        CharSequence senderKey;
                        if (msgSender == null) {
                            senderKey = null;
                        } else {
                            String key = msgSender.getKey();
                            if (key == null) {
                                senderKey = msgSender.getName();
                            } else {
                                senderKey = key;
                            }
                        }

                        // A new group starts whenever the sender key differs from the previous
                        // one, so senders A, A, B, A give three groups: [A, A], [B], [A].
                        // TextUtils.equals treats two null keys as equal, so consecutive
                        // sender-less messages also share a group.
                        boolean startsGroup = last == null || !TextUtils.equals(senderKey, lastKey);

                        if (startsGroup) {
                            last = new MessageGroup(senderKey, msg);
                            groups.add(last);
                            lastKey = senderKey;
                        } else {
                            // last is never null here, because the first message always starts a
                            // group.
                            last.messages.add(msg);
                        }
                    }
                }

                // One group outside a conversation collapses into the title-plus-text form; every
                // other case, including zero groups, becomes a list of rows.
                if (messageGroups.size() == 1 && !isGroup) {
                    StringBuilder joinedText = new StringBuilder();
                    MessageGroup finalGroup = (MessageGroup) CollectionsKt.last(messageGroups);
                    // The avatar is only built when avatars are enabled; otherwise this form has
                    // no icon and the icon step looks further down its fallback chain.
                    Drawable senderAvatar = FeatureFlags.showAvatars ? finalGroup.createAvatar(context, notificationColor) : null;
                    CharSequence finalTitle = conversationTitle;
                    // Title fallback order: the conversation title, then the group's sender, then
                    // the sender taken from the extras, using that person's name.
                    if (conversationTitle == null || conversationTitle.length() == 0) {
                        Person senderPerson = finalGroup.sender;
                        if (senderPerson == null) {
                            senderPerson = (Person) sender.getValue();
                        }

                        if (senderPerson == null) {
                            finalTitle = null;
                        } else {
                            finalTitle = senderPerson.getName();
                        }
                    }

                    // A newline goes between messages but not after the last one. For example,
                    // three messages give lastIndex = 2 and the text "a\nb\nc".
                    int lastIndex = CollectionsKt.getLastIndex(finalGroup.messages);
                    Iterator<ChatMessage> messageIterator = finalGroup.messages.iterator();

                    int index = 0;
                    while (messageIterator.hasNext()) {
                        joinedText.append(messageIterator.next().text);
                        if (index != lastIndex) {
                            joinedText.append('\n');
                        }

                        ++index;
                    }

                    messagingStyle = new StyleResult(senderAvatar, finalTitle, joinedText, Collections.emptyList());
                } else {
                    ArrayList<MessageItem> itemList = new ArrayList<>();
                    // Only the last six groups are shown
                    int start = messageGroups.size() - 6;
                    // Clamping keeps the start in range: 9 groups give start 3 and show groups 3
                    // to 8, while 4 groups give -2, clamped to 0, and show all of them.
                    if (start < 0) {
                        start = 0;
                    }

                    int groupCount = messageGroups.size();
                    while (start < groupCount) {
                        MessageGroup group = (MessageGroup) messageGroups.get(start);
                        Person groupSender = group.sender;
                        if (groupSender == null) {
                            groupSender = (Person) sender.getValue();
                        }

                        Drawable avatar;
                        if (groupSender != null) {
                            // A person's own icon is used when it loads; otherwise an avatar is
                            // generated from the accent colour with tinting on.
                            IconCompat senderIcon = groupSender.getIcon();
                            if (senderIcon == null) {
                                avatar = null;
                            } else {
                                avatar = senderIcon.loadDrawable(context);
                            }

                            if (avatar == null) {
                                avatar = Companion.createAvatarIcon(context, groupSender, entry.getAccentColor(), true);
                            }
                        } else {
                            avatar = null;
                        }

                        CharSequence itemSender = groupSender == null ? null : groupSender.getName();
                        // A limit of -1 means no truncation, so every message in the group is
                        // joined, each formatted by MessageFormatter and separated by newlines.
                        String itemText = CollectionsKt.joinToString(group.messages, "\n", "", "", -1, "...", MessageFormatter.INSTANCE);
                        itemList.add(new MessageItem(avatar, itemSender, itemText));
                        ++start;
                    }

                    Drawable groupIcon;
                    // Outside a conversation the icon is the avatar of the first group that has a
                    // sender; in a conversation it is the notification's large icon.
                    if (!isGroup) {
                        MessageGroup firstSenderGroup = null;

                        Iterator groupIterator = messageGroups.iterator();
                        while (groupIterator.hasNext()) {
                            MessageGroup candidate = (MessageGroup) groupIterator.next();
                            if (candidate.sender != null) {
                                firstSenderGroup = candidate;
                                break;
                            }
                        }
                        if (firstSenderGroup != null) {
                            groupIcon = firstSenderGroup.createAvatar(context, notificationColor);
                        } else {
                            groupIcon = null;
                        }
                    } else {
                        Icon largeIcon = entry.notification.getLargeIcon();
                        if (largeIcon == null) {
                            groupIcon = null;
                        } else {
                            groupIcon = largeIcon.loadDrawable(context);
                        }
                    }

                    // Text is left null here; the body step turns it into an empty string.
                    messagingStyle = new StyleResult(groupIcon, conversationTitle, null, itemList);
                }
            }
        } else {
            messagingStyle = null;
        }

        List<MessageItem> styleMessages = messagingStyle == null ? null : messagingStyle.messages;
        if (styleMessages == null) {
            this.messages = Collections.emptyList();
        } else {
            this.messages = styleMessages;
        }

        CharSequence bigTitle = extrasTitle;
        CharSequence styleTitle;
        // A non-empty messaging-style title wins. Otherwise a non-empty big title is dropped when
        // it equals details.title, and with no big title details.subtitle is used.
        if (messagingStyle != null && (styleTitle = messagingStyle.title) != null && styleTitle.length() != 0) {
            bigTitle = messagingStyle.title;
        } else if (extrasTitle != null && extrasTitle.length() != 0) {
            if (Objects.equals(details.title, extrasTitle)) {
                bigTitle = null;
            }
        } else {
            bigTitle = details.subtitle;
        }

        CharSequence subText = extras.getCharSequence("android.subText");

        // A non-empty sub text either becomes the title when there is none, or is joined to it
        // through the concatenation_dot string resource.
        if (subText != null && subText.length() != 0) {
            if (bigTitle == null || bigTitle.length() == 0) {
                bigTitle = subText;
            } else {
                bigTitle = context.getString(R.string.concatenation_dot, bigTitle, subText);
            }
        }

        this.title = bigTitle;
        CharSequence body;
        // Any messaging-style result, including the list form, decides the body; the list form
        // gives an empty body because its content is in messages.
        if (messagingStyle != null) {
            body = messagingStyle.text;
            if (body == null) {
                body = "";
            }
        } else {
            SpannableStringBuilder textBuilder = new SpannableStringBuilder();
            body = textBuilder;

            buildText:
            {
                // Before N, an unread conversation from the car extender becomes the body:
                // participants in bold, then the messages. The template text is only skipped when
                // both arrays are non-empty.
                if (!FeatureFlags.sdkAtLeastN && FeatureFlags.hasCarExtender
                        && extras.containsKey("android.car.EXTENSIONS")) {
                    Notification.CarExtender.UnreadConversation unreadConv = new Notification.CarExtender(notification)
                            .getUnreadConversation();
                    boolean handled;
                    if (unreadConv != null) {
                        String[] participants = unreadConv.getParticipants();
                        String[] unreadMessages = unreadConv.getMessages();
                        if (participants != null && participants.length != 0
                                && unreadMessages != null && unreadMessages.length != 0) {
                            StringBuilder participantNames = new StringBuilder();
                            int participantIndex = 0;
                            for (String participant : participants) {
                                if (participant != null && participant.length() != 0) {
                                    participantNames.append(participant);
                                    // Whether a comma follows depends on the participant's
                                    // position in the array, not on how many names have been
                                    // appended so far.
                                    if (participantIndex < unreadConv.getParticipants().length - 1) {
                                        participantNames.append(", ");
                                    }
                                }

                                ++participantIndex;
                            }

                            if (participantNames.length() > 0) {
                                textBuilder.append(participantNames, new StyleSpan(Typeface.BOLD), 0).append('\n');
                            }

                            int messageIndex = 0;
                            for (String message : unreadMessages) {
                                if (message != null && message.length() != 0) {
                                    textBuilder.append(message);
                                    if (messageIndex < unreadMessages.length - 1) {
                                        textBuilder.append('\n');
                                        // The extra newline with a 0.5 relative size adds a
                                        // half-height gap between messages; the same spacer
                                        // separates inbox lines and the summary.
                                        textBuilder.append("\n", new RelativeSizeSpan(0.5F), 0);
                                    }
                                }

                                ++messageIndex;
                            }

                            appendSummary(entry.extras, textBuilder);
                            handled = true;
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }

                    // A handled car conversation leaves the block, so the template-specific text
                    // below is not appended.
                    if (handled) {
                        break buildText;
                    }
                }

                if (templateName != null) {
                    // The hash picks a case and equals confirms the name; any unmatched name falls
                    // back to the plain android.text value.
                    switch (templateName.hashCode()) {
                        case 680407814:
                            // A confirmed BigPictureStyle falls through into the next case, which
                            // is why that case also accepts BigPictureStyle and treats it like
                            // BigTextStyle.
                            if (!templateName.equals("android.app.Notification$BigPictureStyle")) {
                                appendText(extras, textBuilder);
                                break;
                            }
                        case 2098068913:
                            if (!templateName.equals("android.app.Notification$BigTextStyle")
                                    && !templateName.equals("android.app.Notification$BigPictureStyle")) {
                                appendText(extras, textBuilder);
                                break;
                            } else {
                                // The big text is preferred, the plain text is the fallback, and
                                // the summary is added in either case.
                                CharSequence bigText = extras.getCharSequence("android.bigText");
                                if (bigText == null || bigText.length() == 0) {
                                    appendText(extras, textBuilder);
                                } else {
                                    textBuilder.append(bigText);
                                }

                                appendSummary(extras, textBuilder);
                                break;
                            }
                        case 945454168:
                            if (templateName.equals("android.app.Notification$InboxStyle")) {
                                CharSequence[] inboxText = extras.getCharSequenceArray("android.textLines");
                                // Null or empty lines are skipped, but whether a spacer follows
                                // depends on the line's position in the array.
                                if (inboxText != null && inboxText.length != 0) {
                                    int lineIndex = 0;
                                    for (CharSequence line : inboxText) {
                                        if (line != null && line.length() != 0) {
                                            textBuilder.append(line);
                                            if (lineIndex < inboxText.length - 1) {
                                                textBuilder.append('\n').append("\n", new RelativeSizeSpan(0.5F), 0);
                                            }
                                        }

                                        ++lineIndex;
                                    }
                                }
                                appendSummary(extras, textBuilder);
                                break;
                            } else {
                                appendText(extras, textBuilder);
                                break;
                            }
                        default:
                            appendText(extras, textBuilder);
                            break;
                    }
                } else {
                    appendText(extras, textBuilder);
                }
            }

            // Text appearance spans that came in with the notification's own text are removed; the
            // bold and relative-size spans added above stay.
            TextAppearanceSpan[] spans = textBuilder.getSpans(0, textBuilder.length(), TextAppearanceSpan.class);
            for (TextAppearanceSpan span : spans) {
                textBuilder.removeSpan(span);
            }
        }

        this.text = body;

        Drawable iconDrawable;
        ShortcutInfo shortcutInfo;
        // Icon priority: the shortcut icon at the configured density, then the messaging-style
        // icon, then the large icon, then the small icon or a bell, tinted.
        if (FeatureFlags.supportsShortcuts && (shortcutInfo = entry.getContent().shortcutInfo) != null) {
            iconDrawable = ((ShortcutHelper) shortcutHelperLazy.getValue()).loadShortcutIcon(shortcutInfo,
                    ((AdaptiveIconSettings) configLazy.getValue()).getDensityDpi());
        } else {
            iconDrawable = null;
        }

        if (iconDrawable == null) {
            if ((messagingStyle == null ? null : messagingStyle.icon) != null) {
                iconDrawable = messagingStyle.icon;
            } else if (FeatureFlags.hasCarExtender) {
                Icon largeIcon = notification.getLargeIcon();
                if (largeIcon == null) {
                    iconDrawable = null;
                } else {
                    iconDrawable = largeIcon.loadDrawable(context);
                }
            } else {
                iconDrawable = null;
            }
        }

        if (iconDrawable == null) {
            Icon smallIcon;
            Drawable smallIconDrawable;
            if (FeatureFlags.hasCarExtender && (smallIcon = notification.getSmallIcon()) != null) {
                smallIconDrawable = smallIcon.loadDrawable(context);
            } else {
                smallIconDrawable = null;
            }

            if (smallIconDrawable == null) {
                smallIconDrawable = ColorResolver.Companion.resolveDrawable(context, R.drawable.ic_bell);
            }

            // Mutating before wrapping keeps the tint applied by ColoredIconDrawable from changing
            // other users of the same drawable state.
            Drawable wrapped = DrawableCompat.wrap(smallIconDrawable.mutate());
            int tint = entry.getAccentColor();
            iconDrawable = new ColoredIconDrawable(wrapped, Color.WHITE, tint, 0.5F, 1.0F);
        }

        this.icon = iconDrawable;

        Bitmap picture;
        RoundedBitmapDrawable rounded;
        // The picture is taken only for BigPictureStyle, and it is rounded with the default corner
        // radius dimension.
        if (Objects.equals(templateName, "android.app.Notification$BigPictureStyle")
                && extras.containsKey("android.picture")
                && (picture = (Bitmap) extras.getParcelable("android.picture")) != null) {
            Resources resources = context.getResources();
            rounded = RoundedBitmapDrawableFactory.create(resources, picture);
            rounded.setCornerRadius(LauncherUtils.getDimensionPx(context, R.dimen.corner_radius_default));
        } else {
            rounded = null;
        }

        this.pictureDrawable = rounded;
        ColorStateList.valueOf(ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.92F)), accentColor));
    }

    @Override
    public org.koin.core.Koin getKoin() {
        // Uses Koin's default lookup for components; the lazies above depend on this to resolve
        // their values.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Appends the android.text value only when it is non-empty, so a missing text leaves the
     * builder unchanged.
     */
    public final void appendText(Bundle bundle, SpannableStringBuilder builder) {
        CharSequence text = bundle.getCharSequence("android.text");
        if (text != null && text.length() != 0) {
            builder.append(text);
        }
    }

    /**
     * Adds the summary only before N. A spacer goes in front of it only when the builder already
     * holds text, so with an empty builder the summary stands alone.
     */
    public final void appendSummary(Bundle bundle, SpannableStringBuilder builder) {
        if (!FeatureFlags.sdkAtLeastN) {
            CharSequence summary = bundle.getCharSequence("android.summaryText");
            if (summary != null && summary.length() != 0) {
                if (builder.length() > 0) {
                    builder.append('\n').append("\n", new RelativeSizeSpan(0.5F), 0);
                }
                builder.append(summary);
            }
        }
    }
}
