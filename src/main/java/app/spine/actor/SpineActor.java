/*
 * Loads a Spine skeleton from a JSON file into SkeletonData and wraps it in a scene2d actor that
 * advances and draws it. Builder.load reads the file section by section, each section referring
 * only to things read before it, then puts a Skeleton and AnimationState on the builder's single
 * actor. build sizes that actor from the skeleton's declared width and height, so load must be
 * called first. Each frame, act advances and poses the skeleton and draw renders it through the
 * app's shared polygon batch. addAnimation queues animations on a track with a computed start
 * delay.
 */
package app.spine.actor;

import app.core.GameApp;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.IkConstraintData;
import com.esotericsoftware.spine.PathConstraintData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.SpineReaderSteps;
import com.esotericsoftware.spine.TransformConstraintData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.io.Reader;

public class SpineActor extends Actor
{
    /**
     * Holds the loading settings and the one actor it fills. Set scale before load, because load
     * passes it to the attachment loader and multiplies lengths and positions from the file by it.
     * If skeletonData is set beforehand, parsing is skipped and that data is reused.
     */
    public static class Builder
    {
        public TextureAtlas atlas;
        public float scale = 1f;

        public SkeletonJson attachmentLoader;
        public SkeletonData skeletonData;
        public AnimationStateData stateData;
        public String path;

        /**
         * Every build call returns this same instance, so a builder yields one actor.
         */
        public SpineActor actor = new SpineActor();

        /**
         * The SkeletonJson made here creates attachments from the atlas, and it is the loader
         * handed to the attachment, linked-mesh and animation reading steps below.
         */
        public Builder(UnifiedTextureAtlas atlas, String path)
        {
            this.atlas = atlas;
            this.attachmentLoader = new SkeletonJson(atlas);
            this.path = path;
        }

        public SpineActor build()
        {
            // Size is the declared width and height times scale; for example, 200 × 300 at scale
            // 0.5 gives 100 × 150. skeleton is null here unless load has already run.
            actor.setSize(actor.skeleton.getData().getWidth() * scale, actor.skeleton.getData().getHeight() * scale);
            return actor;
        }

        public Builder load()
        {
            // Parsing happens only when no data was supplied. The skeleton and animation state
            // further down are created on every call, so calling load again replaces them on the
            // same actor.
            if (this.skeletonData == null) {
                attachmentLoader.setScale(scale);
                // Parse the file once up front; the result is unused and failures are ignored.
                try
                {
                    Reader reader = Gdx.files.internal(path).reader();
                    new JsonReader().parse(reader);
                }
                catch (Exception e) {
                }

                FileHandle file = Gdx.files.internal(path);
                if (file == null) {
                    throw new IllegalArgumentException("file cannot be null.");
                }
                // This value multiplies the lengths, positions, translation offsets and path
                // distances read below. Angles, scale factors, shears and mixes are kept as
                // written.
                float jsonScale = attachmentLoader.getScale();
                SkeletonData data = new SkeletonData();
                data.setName(file.nameWithoutExtension());
                JsonValue root = new JsonReader().parse(file);

                JsonValue skeletonMap = root.get("skeleton");
                // Width and height default to 0 when absent, and build uses them for the actor's
                // size.
                if (skeletonMap != null) {
                    skeletonMap.getString("hash", null);
                    skeletonMap.getString("spine", null);
                    data.setWidth(skeletonMap.getFloat("width", 0f));
                    data.setHeight(skeletonMap.getFloat("height", 0f));
                    skeletonMap.getFloat("fps", 30f);
                    skeletonMap.getString("images", null);
                    skeletonMap.getString("audio", null);
                }

                // Bones.
                for (JsonValue boneMap = root.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
                    // A parent has to be listed before its children, because it is looked up among
                    // the bones already added. An unknown name throws SerializationException.
                    String parentName = boneMap.getString("parent", null);
                    BoneData parent;
                    if (parentName != null) {
                        parent = data.findBone(parentName);
                        if (parent == null) {
                            throw new SerializationException("Parent bone not found: " + parentName);
                        }
                    } else {
                        parent = null;
                    }
                    // The index is the number of bones read so far, so it matches the bone's
                    // position in the list.
                    BoneData bone = new BoneData(data.getBones().size, boneMap.getString("name"), parent);
                    bone.setLength(boneMap.getFloat("length", 0f) * jsonScale);
                    bone.setX(boneMap.getFloat("x", 0f) * jsonScale);
                    bone.setY(boneMap.getFloat("y", 0f) * jsonScale);
                    bone.setRotation(boneMap.getFloat("rotation", 0f));
                    bone.setScaleX(boneMap.getFloat("scaleX", 1f));
                    bone.setScaleY(boneMap.getFloat("scaleY", 1f));
                    bone.setShearX(boneMap.getFloat("shearX", 0f));
                    bone.setShearY(boneMap.getFloat("shearY", 0f));
                    // valueOf throws IllegalArgumentException when the transform name is not a
                    // TransformMode constant.
                    bone.setTransformMode(BoneData.TransformMode.valueOf(boneMap.getString("transform", "normal")));
                    String color = boneMap.getString("color", null);
                    if (color != null) {
                        bone.getColor().set(Color.valueOf(color));
                    }
                    data.getBones().add(bone);
                }

                // Slots.
                for (JsonValue slotMap = root.getChild("slots"); slotMap != null; slotMap = slotMap.next) {
                    String slotName = slotMap.getString("name");
                    String boneName = slotMap.getString("bone");
                    // Slots are read after bones because each one must name an existing bone.
                    BoneData boneData = data.findBone(boneName);
                    if (boneData == null) {
                        throw new SerializationException("Slot bone not found: " + boneName);
                    }
                    SlotData slot = new SlotData(data.getSlots().size, slotName, boneData);
                    String color = slotMap.getString("color", null);
                    if (color != null) {
                        slot.getColor().set(Color.valueOf(color));
                    }
                    String dark = slotMap.getString("dark", null);
                    if (dark != null) {
                        slot.setDarkColor(Color.valueOf(dark));
                    }
                    // A null attachment name leaves the slot empty in the setup pose.
                    slot.setAttachmentName(slotMap.getString("attachment", null));
                    slot.setBlendMode(BlendMode.valueOf(slotMap.getString("blend", "normal")));
                    data.getSlots().add(slot);
                }

                // IK constraints.
                for (JsonValue constraintMap = root.getChild("ik"); constraintMap != null; constraintMap = constraintMap.next) {
                    IkConstraintData ik = new IkConstraintData(constraintMap.getString("name"));
                    ik.setOrder(constraintMap.getInt("order", 0));
                    // The constrained bones come as a JSON array of names, and each one must
                    // already exist.
                    for (JsonValue entry = constraintMap.getChild("bones"); entry != null; entry = entry.next) {
                        String boneName = entry.asString();
                        BoneData bone = data.findBone(boneName);
                        if (bone == null) {
                            throw new SerializationException("IK bone not found: " + boneName);
                        }
                        ik.getBones().add(bone);
                    }
                    String targetName = constraintMap.getString("target");
                    ik.setTarget(data.findBone(targetName));
                    if (ik.getTarget() == null) {
                        throw new SerializationException("IK target bone not found: " + targetName);
                    }
                    ik.setMix(constraintMap.getFloat("mix", 1f));
                    // bendPositive true becomes bend direction 1, and false becomes -1.
                    ik.setBendDirection(constraintMap.getBoolean("bendPositive", true) ? 1 : -1);
                    ik.setCompress(constraintMap.getBoolean("compress", false));
                    ik.setStretch(constraintMap.getBoolean("stretch", false));
                    ik.setUniform(constraintMap.getBoolean("uniform", false));
                    data.getIkConstraints().add(ik);
                }

                // Transform constraints.
                for (JsonValue constraintMap = root.getChild("transform"); constraintMap != null; constraintMap = constraintMap.next) {
                    TransformConstraintData transform = new TransformConstraintData(constraintMap.getString("name"));
                    transform.setOrder(constraintMap.getInt("order", 0));
                    for (JsonValue entry = constraintMap.getChild("bones"); entry != null; entry = entry.next) {
                        String boneName = entry.asString();
                        BoneData bone = data.findBone(boneName);
                        if (bone == null) {
                            throw new SerializationException("Transform constraint bone not found: " + boneName);
                        }
                        transform.getBones().add(bone);
                    }
                    String targetName = constraintMap.getString("target");
                    transform.setTarget(data.findBone(targetName));
                    if (transform.getTarget() == null) {
                        throw new SerializationException("Transform constraint target bone not found: " + targetName);
                    }
                    transform.setLocal(constraintMap.getBoolean("local", false));
                    transform.setRelative(constraintMap.getBoolean("relative", false));
                    transform.setOffsetRotation(constraintMap.getFloat("rotation", 0f));
                    // Only the translation offsets are scaled. Rotation, scale and shear offsets
                    // are used as written, and the scale offsets default to 0 rather than 1.
                    transform.setOffsetX(constraintMap.getFloat("x", 0f) * jsonScale);
                    transform.setOffsetY(constraintMap.getFloat("y", 0f) * jsonScale);
                    transform.setOffsetScaleX(constraintMap.getFloat("scaleX", 0f));
                    transform.setOffsetScaleY(constraintMap.getFloat("scaleY", 0f));
                    transform.setOffsetShearY(constraintMap.getFloat("shearY", 0f));
                    transform.setRotateMix(constraintMap.getFloat("rotateMix", 1f));
                    transform.setTranslateMix(constraintMap.getFloat("translateMix", 1f));
                    transform.setScaleMix(constraintMap.getFloat("scaleMix", 1f));
                    transform.setShearMix(constraintMap.getFloat("shearMix", 1f));
                    data.getTransformConstraints().add(transform);
                }

                // Path constraints.
                for (JsonValue constraintMap = root.getChild("path"); constraintMap != null; constraintMap = constraintMap.next) {
                    PathConstraintData pathConstraint = new PathConstraintData(constraintMap.getString("name"));
                    pathConstraint.setOrder(constraintMap.getInt("order", 0));
                    for (JsonValue entry = constraintMap.getChild("bones"); entry != null; entry = entry.next) {
                        String boneName = entry.asString();
                        BoneData bone = data.findBone(boneName);
                        if (bone == null) {
                            throw new SerializationException("Path bone not found: " + boneName);
                        }
                        pathConstraint.getBones().add(bone);
                    }
                    String targetName = constraintMap.getString("target");
                    // Unlike the other constraints, a path targets a slot, which is why slots must
                    // already be loaded.
                    pathConstraint.setTarget(data.findSlot(targetName));
                    if (pathConstraint.getTarget() == null) {
                        throw new SerializationException("Path target slot not found: " + targetName);
                    }
                    pathConstraint.setPositionMode(PathConstraintData.PositionMode.valueOf(constraintMap.getString("positionMode", "percent")));
                    pathConstraint.setSpacingMode(PathConstraintData.SpacingMode.valueOf(constraintMap.getString("spacingMode", "length")));
                    pathConstraint.setRotateMode(PathConstraintData.RotateMode.valueOf(constraintMap.getString("rotateMode", "tangent")));
                    pathConstraint.setOffsetRotation(constraintMap.getFloat("rotation", 0f));
                    pathConstraint.setPosition(constraintMap.getFloat("position", 0f));
                    // Position is a distance only in fixed mode. In percent mode it is a fraction
                    // of the path and stays unscaled.
                    if (pathConstraint.getPositionMode() == PathConstraintData.PositionMode.fixed) {
                        pathConstraint.setPosition(pathConstraint.getPosition() * jsonScale);
                    }
                    pathConstraint.setSpacing(constraintMap.getFloat("spacing", 0f));
                    PathConstraintData.SpacingMode spacingMode = pathConstraint.getSpacingMode();
                    // Spacing is scaled for length and fixed modes, so spacing 10 at scale 0.5
                    // becomes 5, while percent spacing stays 10.
                    if (spacingMode == PathConstraintData.SpacingMode.length || spacingMode == PathConstraintData.SpacingMode.fixed) {
                        pathConstraint.setSpacing(pathConstraint.getSpacing() * jsonScale);
                    }
                    pathConstraint.setRotateMix(constraintMap.getFloat("rotateMix", 1f));
                    pathConstraint.setTranslateMix(constraintMap.getFloat("translateMix", 1f));
                    data.getPathConstraints().add(pathConstraint);
                }

                // Skins.
                for (JsonValue skinMap = root.getChild("skins"); skinMap != null; skinMap = skinMap.next) {
                    // Each skin is a JSON object keyed by slot name, whose children are keyed by
                    // attachment name. skinMap.name is the skin's own key.
                    Skin skin = new Skin(skinMap.name);
                    for (JsonValue slotEntry = skinMap.child; slotEntry != null; slotEntry = slotEntry.next) {
                        SlotData slot = data.findSlot(slotEntry.name);
                        if (slot == null) {
                            throw new SerializationException("Slot not found: " + slotEntry.name);
                        }
                        for (JsonValue entry = slotEntry.child; entry != null; entry = entry.next) {
                            try {
                                // A null result is skipped rather than stored. Any failure is
                                // rethrown with the attachment and skin names attached.
                                Attachment attachment = SpineReaderSteps.readAttachment(attachmentLoader, entry, skin, slot.getIndex(), entry.name, data);
                                if (attachment != null) {
                                    skin.setAttachment(slot.getIndex(), entry.name, attachment);
                                }
                            } catch (Throwable ex) {
                                throw new SerializationException("Error reading attachment: " + entry.name + ", skin: " + skin, ex);
                            }
                        }
                    }
                    data.getSkins().add(skin);
                    // A skin named default becomes the default skin; a later skin with the same
                    // name would replace it.
                    if (skin.getName().equals("default")) {
                        data.setDefaultSkin(skin);
                    }
                }

                // Resolve linked meshes against their parent meshes.
                com.badlogic.gdx.utils.Array<SpineReaderSteps.LinkedMeshEntry> linkedMeshes = SpineReaderSteps.linkedMeshes(attachmentLoader);
                int linkedMeshCount = linkedMeshes.size;
                // This runs after every skin is loaded, so a parent mesh in any skin can be found.
                // When linkedMesh.skin is null the default skin is searched, and an unresolved skin
                // or parent throws.
                for (int i = 0; i < linkedMeshCount; i++) {
                    SpineReaderSteps.LinkedMeshEntry linkedMesh = linkedMeshes.get(i);
                    Skin skin;
                    if (linkedMesh.skin == null) {
                        skin = data.getDefaultSkin();
                    } else {
                        skin = data.findSkin(linkedMesh.skin);
                    }
                    if (skin == null) {
                        throw new SerializationException("Skin not found: " + linkedMesh.skin);
                    }
                    Attachment parent = skin.getAttachment(linkedMesh.slotIndex, linkedMesh.parent);
                    if (parent == null) {
                        throw new SerializationException("Parent mesh not found: " + linkedMesh.parent);
                    }
                    // With inheritDeform the parent becomes the deform attachment, otherwise the
                    // mesh itself does. The cast throws ClassCastException if the named parent is
                    // not a MeshAttachment.
                    linkedMesh.mesh.setDeformAttachment(linkedMesh.inheritDeform ? (MeshAttachment) parent : linkedMesh.mesh);
                    linkedMesh.mesh.setParentMesh((MeshAttachment) parent);
                    linkedMesh.mesh.updateUVs();
                }
                // The loader's pending list is emptied so these entries are not resolved again by
                // a later load with the same loader.
                SpineReaderSteps.clearLinkedMeshes(attachmentLoader);

                // Events.
                for (JsonValue eventMap = root.getChild("events"); eventMap != null; eventMap = eventMap.next) {
                    EventData eventData = new EventData(eventMap.name);
                    eventData.setInt(eventMap.getInt("int", 0));
                    eventData.setFloat(eventMap.getFloat("float", 0f));
                    eventData.setString(eventMap.getString("string", ""));
                    eventData.setAudioPath(eventMap.getString("audio", null));
                    // Volume and balance are read only when an audio path is given; otherwise they
                    // keep EventData's defaults.
                    if (eventData.getAudioPath() != null) {
                        eventData.setVolume(eventMap.getFloat("volume", 1f));
                        eventData.setBalance(eventMap.getFloat("balance", 0f));
                    }
                    data.getEvents().add(eventData);
                }

                // Animations.
                for (JsonValue animationMap = root.getChild("animations"); animationMap != null; animationMap = animationMap.next) {
                    // Animations are read last because their timelines refer by name to the bones,
                    // slots, constraints, skins and events read earlier. Failures are rethrown
                    // naming the animation.
                    try {
                        SpineReaderSteps.readAnimation(attachmentLoader, animationMap, animationMap.name, data);
                    } catch (Throwable ex) {
                        throw new SerializationException("Error reading animation: " + animationMap.name, ex);
                    }
                }

                // Trims each list's backing array to its size once loading is complete.
                data.getBones().shrink();
                data.getSlots().shrink();
                data.getSkins().shrink();
                data.getEvents().shrink();
                data.getAnimations().shrink();
                data.getIkConstraints().shrink();
                skeletonData = data;
            }

            // A new AnimationStateData has no mix durations set, so queued transitions do not
            // crossfade unless mixes are added to stateData.
            this.actor.skeleton = new Skeleton(this.skeletonData);
            this.stateData = new AnimationStateData(this.skeletonData);
            this.actor.animationState = new AnimationState(stateData);
            this.actor.animationState.setTimeScale(1f);

            return this;
        }
    }

    /**
     * Both are assigned by Builder.load and are null until then. act, draw and addAnimation use
     * them without checking.
     */
    public Skeleton skeleton;
    public AnimationState animationState;

    private SpineActor() {
        // Private constructor to force use of builder
    }

    @Override
    public void act(float delta)
    {
        // The order matters. The state is advanced by delta, its pose is applied to the skeleton,
        // and world transforms are then recomputed from the posed bones. Without the last step,
        // drawing would use the previous world transforms. Actor actions run afterwards in
        // super.act.
        animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        super.act(delta);
    }

    @Override
    public void clearActions() {
        // Besides the scene2d actions, this removes every animation listener and empties all
        // tracks, so queued and playing animations are dropped too.
        super.clearActions();
        animationState.clearListeners();
        animationState.clearTracks();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // When the caller's batch is not a PolygonSpriteBatch, it is ended and the app's shared
        // polygon batch is begun with the same projection and transform. Afterwards that batch is
        // ended and the caller's batch restarted, so the two never draw at the same time.
        boolean isDefaultBatch = batch instanceof PolygonSpriteBatch;
        if (!isDefaultBatch) {
            batch.end();
            TeskinOptimizedPolygonSpriteBatch mPolygonBatch = GameApp.instance.polygonBatch;
            mPolygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
            mPolygonBatch.setTransformMatrix(batch.getTransformMatrix());
            mPolygonBatch.begin();
        }

        Color color = skeleton.getColor();
        float oldAlpha = color.a;
        // Alpha is multiplied in for this draw only and restored afterwards, so it does not
        // compound across frames. Skeleton alpha 1, actor alpha 0.5 and parentAlpha 0.8 draw at
        // 0.4.
        color.a = parentAlpha * getColor().a * oldAlpha;
        // The skeleton is placed at the actor's position on every draw, so moving the actor moves
        // the skeleton.
        skeleton.setPosition(getX(), getY());
        GameApp app = GameApp.instance;
        app.dataStore.draw(app.polygonBatch, skeleton);
        color.a = oldAlpha;

        if (!isDefaultBatch) {
            GameApp.instance.polygonBatch.end();
            batch.begin();
        }
    }

    /**
     * Plays animationId at once when trackIndex is empty, otherwise queues it after the last entry
     * on that track. A positive delay is used as given. A delay of zero or less is added to a
     * start time computed from the end of the previous entry, minus the mix duration between the
     * two animations. An unknown animation throws IllegalArgumentException.
     */
    public void addAnimation(int trackIndex, String animationId, boolean loop, float delay)
    {
        AnimationState state = this.animationState;

        // Check is animation valid
        Animation animation = state.getData().getSkeletonData().findAnimation(animationId);
        if (animation == null) {
            throw new IllegalArgumentException("Animation not found: " + animationId);
        }

        // last is the track's current entry or null; the chain of next entries is then walked to
        // its end so the new entry goes after everything already queued.
        AnimationState.TrackEntry last = SpineReaderSteps.expandToIndex(state, trackIndex);

        // Find the last entry queued on the track.
        if (last != null) {
            while (last.getNext() != null) {
                last = last.getNext();
            }
        }

        // Create entry.
        AnimationState.TrackEntry entry = SpineReaderSteps.trackEntry(state, trackIndex, animation, loop, last);

        if (last == null) {
            // With nothing on the track, the entry becomes current immediately.
            SpineReaderSteps.setCurrentAndDrain(state, trackIndex, entry, true);
        } else {
            SpineReaderSteps.setNext(last, entry);
            // A start is computed only for delay ≤ 0, and a negative delay is added to it. If the
            // previous animation has zero length, the delay becomes that entry's current track
            // time.
            if (delay <= 0) {
                float duration = last.getAnimationEnd();
                if (duration != 0) {
                    // A looping entry hands over at the end of the loop now playing. For example,
                    // duration 2 and trackTime 3.5 give (1 + 1) × 2 = 4. A non-looping entry hands
                    // over at its end or its current time, whichever is later.
                    if (last.getLoop())
                        delay += duration * ((int) (last.getTrackTime() / duration) + 1);
                    else
                        delay += Math.max(duration, last.getTrackTime());
                    // Starting earlier by the mix duration lets the crossfade finish at that
                    // point; mix 0.2 turns 4 into 3.8.
                    delay -= state.getData().getMix(last.getAnimation(), animation);
                } else
                    delay = last.getTrackTime();
            }
        }

        // The delay is stored even when the entry became current immediately.
        entry.setDelay(delay);
    }
}
