/*
 * Rebuilds the session's stored selection from a filter and reports it back as an encoded value.
 * The caller sets the public filter and selectedItems fields before process() runs. process() then
 * rewrites the collection held by the session's connection holder and saves the holder. Last, it
 * puts the encoded, serialized collection into a RestoreDataCommand carried by the returned
 * CommandContext.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.libadminkit.BinarySerializer;

import codec.Base64Codec;
import codec.Base64Processor;

import app.commands.CollectionParam;
import app.commands.RestoreDataCommand;
import app.commands.SessionBeginRequest;
import app.commands.TypesInfoCommand;

import base.ConditionBase;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import app.command.CommandContext;

import app.tls.ConnectionHolder;

import app.util5.CommonUtils;

public final class HashedSelectionCommand extends ConditionBase {
    public TypesInfoCommand filter;
    /**
     * Keys must be Integer, because matching keys are cast to Integer when they enter the set;
     * values are compared by their String.valueOf form, so an Integer value 5 matches a filter
     * entry "5".
     */
    public Map selectedItems;
    public final Base64Processor signer;

    public HashedSelectionCommand(SessionBeginRequest sessionBeginRequest, Base64Processor signer) {
        super(sessionBeginRequest, 8);
        this.signer = signer;
    }

    @Override
    public final CommandContext process() {
        CommandContext commandContext = new CommandContext(2, false);
        commandContext.type = 4;
        TypesInfoCommand typesInfoCommand = this.filter;
        ConnectionHolder holder = (ConnectionHolder) ((SessionBeginRequest) this.session).client.first;
        CollectionParam collection = holder.getCollectionParam();
        HashSet hashSet = (HashSet) collection.items;
        // Clearing in place drops the previous selection, so afterwards the set holds only this
        // run's matches; with an empty map or an empty filter list it stays empty.
        hashSet.clear();
        Vector vector = typesInfoCommand.typesMessages;
        // Keep only the keys whose values are listed by the filter
        for (Map.Entry entry : (Set<Map.Entry>) this.selectedItems.entrySet()) {
            if (vector.contains(String.valueOf(entry.getValue()))) {
                hashSet.add((Integer) entry.getKey());
            }
        }
        // Saving after the loop makes the stored state include the new selection, and the encoded
        // value below is built from that same collection.
        holder.save();
        RestoreDataCommand restoreDataCommand = new RestoreDataCommand(0);
        // Encoded digest of the serialized selection
        restoreDataCommand.data = ((Base64Codec) this.signer).encode(CommonUtils.intToBytesSafe(BinarySerializer.serialize(0, collection.serializeForHash())), 2);
        commandContext.data = restoreDataCommand;
        return commandContext;
    }
}
