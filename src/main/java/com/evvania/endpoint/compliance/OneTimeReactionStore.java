/*
 * Keeps, per punishment type, a set of payloads in private shared preferences so that a punishment
 * can be recognised as one to perform only once. The constructor reads the stored string and loads
 * it into reactionsByType, and isOneTimeReaction answers from that map. saveReactions writes a
 * given map back under the same key but leaves reactionsByType unchanged, so saved changes reach
 * queries only through a newly constructed store. The stored text is a space-separated list of
 * entries, each a numeric type code followed by its payloads joined with ",,".
 */
package com.evvania.endpoint.compliance;

import android.content.Context;
import android.content.SharedPreferences;

import dto.EnumCache;
import dto.EnumLookup;
import strings.Concat;
import app.strings.StringUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for persistent storing one-time reactions for punishments.
 */
public final class OneTimeReactionStore
{
    public final HashMap<PunishmentType, Set<String>> reactionsByType = new HashMap<PunishmentType, Set<String>>();
    public final Context context;

    public OneTimeReactionStore(Context context)
    {
        this.context = context;

        // A missing preference yields the empty default, which deserialize turns into an empty
        // map.
        HashMap<PunishmentType, Set<String>> loaded = deserialize(context.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).getString("onetime-reactions", ""));
        reactionsByType.putAll(loaded);
    }

    /**
     * Returns true if specified punishment should be performed only once time (for its type and payload).
     */
    public final boolean isOneTimeReaction(final Punishment punishment)
    {
        final PunishmentType type = punishment.data.type;
        // Both checks must pass: the type must have an entry, and the punishment's payload must be
        // in that entry's set.
        return reactionsByType.containsKey(type) &&
                reactionsByType.get(type).contains(punishment.data.getPayload());
    }

    /**
     * Saves one-time reactions.
     *
     * @param reactions the one-time reactions to save
     */
    public final void saveReactions(final HashMap<PunishmentType, Set<String>> reactions)
    {
        SharedPreferences.Editor settings = this.context.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).edit();
        // apply() commits asynchronously, so an immediate reload may still read the previous
        // string.
        settings.putString("onetime-reactions", serialize(reactions)).apply();
    }

    /**
     * Serializes the given collection into the string.
     */
    private static String serialize(final HashMap<PunishmentType, Set<String>> reactions)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<PunishmentType, Set<String>> typeSetEntry : reactions.entrySet())
        {
            // The type is stored as its numeric code so that deserialize can map it back through
            // the PunishmentType lookup.
            sb.append(EnumCache.toValue(typeSetEntry.getKey()));
            for (String payload : typeSetEntry.getValue())
            {
                sb.append(",,");
                sb.append(payload);
            }
            // An empty payload gives "3,, ". On reload the trailing empty part restores the empty
            // payload.
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Deserializes the string into a map.
     */
    private static HashMap<PunishmentType, Set<String>> deserialize(final String oneTimeReactionsString)
    {
        HashMap<PunishmentType, Set<String>> reactions = new HashMap<PunishmentType, Set<String>>();

        if (StringUtils2.isEmpty(oneTimeReactionsString))
        {
            return reactions;
        }

        HashMap cache = EnumCache.cache;
        for (String oneTimeReaction : oneTimeReactionsString.split(" "))
        {
            // Blank parts, such as those produced by consecutive spaces, are skipped.
            if (!StringUtils2.isNotEmpty(oneTimeReaction))
            {
                continue;
            }

            Set<String> payloads = new HashSet<String>();
            // The -1 limit keeps trailing empty parts, so "5,,a,,b" gives ["5","a","b"] and "5,,"
            // gives ["5",""].
            String[] decompose = oneTimeReaction.split(",,", -1);
            // A non-numeric code throws NumberFormatException, which propagates out of the
            // constructor.
            int code = Integer.parseInt(decompose[0]);
            EnumLookup lookup = EnumCache.forClass(PunishmentType.class);
            Enum value = (Enum) lookup.values.get(code);
            // An unknown code falls back to the lookup's default value and fails only if no
            // default exists.
            if (value == null)
            {
                value = lookup.defaultValue;
                if (value == null)
                {
                    throw new IllegalArgumentException(Concat.wrap(code, "No value for ", " found in PunishmentType"));
                }
            }
            final PunishmentType type = (PunishmentType) value;
            if (decompose.length > 1)
            {
                for (int i = 1; i < decompose.length; i++)
                {
                    payloads.add(decompose[i]);
                }
            }
            else
            {
                // Default empty payload
                payloads.add("");
            }
            // If a type code appears twice, the later entry replaces the earlier one instead of
            // merging with it.
            reactions.put(type, payloads);
        }

        return reactions;
    }

}
