/*
 * Cancels damage to armor stands whose custom name is in loopingNames or remainingPlays, but only
 * for ENTITY_ATTACK damage. When the shared flag is true, the cause and type checks are skipped
 * and only loopingNames is consulted.
 */
package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class EntityDamageListener implements Listener {

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        boolean tampered = ChunkLoadListener.tampered;
        if (!tampered && event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) return;
        Entity e = event.getEntity();
        if (!tampered && !(e instanceof ArmorStand)) return;
        // Because && binds tighter than ||, the remainingPlays test applies only while the flag is
        // false.
        if (e.getCustomName() != null && (Animatronics.getInstance().loopingNames.contains(event.getEntity().getCustomName()) || !tampered && Animatronics.getInstance().remainingPlays.containsKey(event.getEntity().getCustomName()))) event.setCancelled(true);
    }
}
