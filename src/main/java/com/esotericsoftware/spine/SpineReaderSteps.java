package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The product's own bridge for app.spine.actor.SpineActor, which runs its own skeleton reader and
 * its own addAnimation: it reaches the steps of SkeletonJson and AnimationState that the runtime
 * keeps private or package-private (reading one attachment or animation, the linked meshes left
 * to resolve, creating and queueing track entries).
 */
public final class SpineReaderSteps {
	private SpineReaderSteps () {
	}

	/** One linked mesh the reader left to resolve once every skin is loaded. */
	public static final class LinkedMeshEntry {
		public final String parent, skin;
		public final int slotIndex;
		public final MeshAttachment mesh;
		public final boolean inheritDeform;

		LinkedMeshEntry (SkeletonJson.LinkedMesh linkedMesh) {
			parent = linkedMesh.parent;
			skin = linkedMesh.skin;
			slotIndex = linkedMesh.slotIndex;
			mesh = linkedMesh.mesh;
			inheritDeform = linkedMesh.inheritDeform;
		}
	}

	public static Attachment readAttachment (SkeletonJson json, JsonValue map, Skin skin, int slotIndex, String name,
		SkeletonData data) {
		return (Attachment)invoke(json, SkeletonJson.class, "readAttachment",
			new Class[] {JsonValue.class, Skin.class, int.class, String.class, SkeletonData.class}, map, skin, slotIndex, name,
			data);
	}

	public static void readAnimation (SkeletonJson json, JsonValue map, String name, SkeletonData data) {
		invoke(json, SkeletonJson.class, "readAnimation", new Class[] {JsonValue.class, String.class, SkeletonData.class}, map,
			name, data);
	}

	/** The linked meshes read so far, in reading order. */
	public static Array<LinkedMeshEntry> linkedMeshes (SkeletonJson json) {
		Array<SkeletonJson.LinkedMesh> pending = linkedMeshList(json);
		Array<LinkedMeshEntry> entries = new Array<LinkedMeshEntry>(pending.size);
		for (SkeletonJson.LinkedMesh linkedMesh : pending)
			entries.add(new LinkedMeshEntry(linkedMesh));
		return entries;
	}

	public static void clearLinkedMeshes (SkeletonJson json) {
		linkedMeshList(json).clear();
	}

	@SuppressWarnings("unchecked")
	private static Array<SkeletonJson.LinkedMesh> linkedMeshList (SkeletonJson json) {
		return (Array<SkeletonJson.LinkedMesh>)read(json, SkeletonJson.class, "linkedMeshes");
	}

	/** Makes room for the track and returns its current entry, or null. */
	public static TrackEntry expandToIndex (AnimationState state, int trackIndex) {
		return (TrackEntry)invoke(state, AnimationState.class, "expandToIndex", new Class[] {int.class}, trackIndex);
	}

	/** A new pooled entry for the animation, mixed from last (null for none). */
	public static TrackEntry trackEntry (AnimationState state, int trackIndex, Animation animation, boolean loop,
		TrackEntry last) {
		return (TrackEntry)invoke(state, AnimationState.class, "trackEntry",
			new Class[] {int.class, Animation.class, boolean.class, TrackEntry.class}, trackIndex, animation, loop, last);
	}

	/** Makes entry the current one of its track, then delivers the queued listener events. */
	public static void setCurrentAndDrain (AnimationState state, int trackIndex, TrackEntry entry, boolean interrupt) {
		invoke(state, AnimationState.class, "setCurrent", new Class[] {int.class, TrackEntry.class, boolean.class}, trackIndex,
			entry, interrupt);
		((AnimationState.EventQueue)read(state, AnimationState.class, "queue")).drain();
	}

	/** Queues entry to play after last on the same track. */
	public static void setNext (TrackEntry last, TrackEntry entry) {
		last.next = entry;
	}

	private static Object invoke (Object target, Class<?> type, String name, Class<?>[] parameterTypes, Object... args) {
		try {
			Method method = type.getDeclaredMethod(name, parameterTypes);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException)cause;
			throw new GdxRuntimeException(cause);
		} catch (ReflectiveOperationException ex) {
			throw new GdxRuntimeException("Spine runtime step not available: " + name, ex);
		}
	}

	private static Object read (Object target, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException ex) {
			throw new GdxRuntimeException("Spine runtime field not available: " + name, ex);
		}
	}
}
