/*
 * Models one terminal session shared between peers over the rd protocol: a fixed origin, reactive
 * properties for the title, size, scroll, flags and port forwarding, and two signals that carry
 * input and output as byte lists. The companion marshaller writes and reads these members in one
 * fixed order and restores the RdId, so the peer rebuilds a session with the same identity. The
 * init blocks tune each member and register all nine as named bindable children, so binding the
 * session binds them with it. The print and deepClone overrides walk the same members in the same
 * order.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Takes members that are already built; only the companion's read and deepClone call it directly.
 */
class RdTerminalSession private constructor(
    val origin: com.jetbrains.codeWithMe.model.RdTerminalSessionOrigin,
    private val _title: com.jetbrains.rd.framework.impl.RdProperty<com.jetbrains.codeWithMe.model.RdTerminalTitle?>,
    private val _width: com.jetbrains.rd.framework.impl.RdOptionalProperty<kotlin.Int>,
    private val _scroll: com.jetbrains.rd.framework.impl.RdOptionalProperty<kotlin.Int>,
    private val _shared: com.jetbrains.rd.framework.impl.RdOptionalProperty<kotlin.Boolean>,
    private val _closed: com.jetbrains.rd.framework.impl.RdOptionalProperty<kotlin.Boolean>,
    private val _outputConnected: com.jetbrains.rd.framework.impl.RdOptionalProperty<kotlin.Boolean>,
    private val _portForwardingSession: com.jetbrains.rd.framework.impl.RdProperty<com.jetbrains.codeWithMe.model.SessionPortForwarding?>,
    private val _input: com.jetbrains.rd.framework.impl.RdSignal<List<kotlin.Byte>>,
    private val _output: com.jetbrains.rd.framework.impl.RdSignal<List<kotlin.Byte>>
) : RdBindableBase() {
    /**
     * Builds fresh members: title and portForwardingSession start as null, and the five optional
     * properties start with no value at all.
     */
    constructor(origin: com.jetbrains.codeWithMe.model.RdTerminalSessionOrigin) : this(
        origin,
        RdProperty<com.jetbrains.codeWithMe.model.RdTerminalTitle?>(null, __RdTerminalTitleNullableSerializer),
        RdOptionalProperty<kotlin.Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<kotlin.Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdProperty<com.jetbrains.codeWithMe.model.SessionPortForwarding?>(null, __SessionPortForwardingNullableSerializer),
        RdSignal<List<kotlin.Byte>>(__ByteListSerializer),
        RdSignal<List<kotlin.Byte>>(__ByteListSerializer)
    )
    //companion
    
    companion object : IMarshaller<RdTerminalSession> {
        override val _type: KClass<RdTerminalSession> = RdTerminalSession::class
        
        // Reads the RdId first, then the origin, then each member, in exactly the order write
        // emits them; any change in one order must be made in the other or every later field is
        // decoded from the wrong bytes.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTerminalSession  {
            val  _id = RdId.read(buffer)
            val origin = buffer.readEnum<com.jetbrains.codeWithMe.model.RdTerminalSessionOrigin>()
            // The nullable marshaller lets a null title cross the wire.
            val _title = RdProperty.read(ctx, buffer, __RdTerminalTitleNullableSerializer)
            val _width = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _scroll = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _shared = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _closed = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _outputConnected = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _portForwardingSession = RdProperty.read(ctx, buffer, __SessionPortForwardingNullableSerializer)
            val _input = RdSignal.read(ctx, buffer, __ByteListSerializer)
            val _output = RdSignal.read(ctx, buffer, __ByteListSerializer)
            val res = RdTerminalSession(origin, _title, _width, _scroll, _shared, _closed, _outputConnected, _portForwardingSession, _input, _output)
            // Attaching the id read from the buffer gives this copy the same RdId as the sender's
            // session.
            res.withId(_id)
            return res
        }
        
        // Mirrors read field for field; a new member has to be added here, in read, in both
        // constructors, in bindableChildren, in print and in deepClone.
        override fun  write(ctx: SerializationCtx,  buffer: AbstractBuffer, value: RdTerminalSession)  {
            // The id goes first because read consumes it before anything else.
            value.rdid.write(buffer)
            buffer.writeEnum(value.origin)
            RdProperty.write(ctx, buffer, value._title)
            RdOptionalProperty.write(ctx, buffer, value._width)
            RdOptionalProperty.write(ctx, buffer, value._scroll)
            RdOptionalProperty.write(ctx, buffer, value._shared)
            RdOptionalProperty.write(ctx, buffer, value._closed)
            RdOptionalProperty.write(ctx, buffer, value._outputConnected)
            RdProperty.write(ctx, buffer, value._portForwardingSession)
            RdSignal.write(ctx, buffer, value._input)
            RdSignal.write(ctx, buffer, value._output)
        }
        
        // These companion vals also back the public constructor's default members, so title and
        // port forwarding accept null.
        private val __RdTerminalTitleNullableSerializer = RdTerminalTitle.nullable()
        private val __SessionPortForwardingNullableSerializer = SessionPortForwarding.nullable()
        // One marshaller serves both input and output, each message being a list of bytes.
        private val __ByteListSerializer = FrameworkMarshallers.Byte.list()
    }
    //fields
    val title: IProperty<com.jetbrains.codeWithMe.model.RdTerminalTitle?> get() = _title
    /**
     * The optional properties are exposed through the IOptProperty interface, which, unlike
     * IProperty, lets a property hold no value until one is set.
     */
    val width: IOptProperty<kotlin.Int> get() = _width
    val scroll: IOptProperty<kotlin.Int> get() = _scroll
    val shared: IOptProperty<kotlin.Boolean> get() = _shared
    val closed: IOptProperty<kotlin.Boolean> get() = _closed
    val outputConnected: IOptProperty<kotlin.Boolean> get() = _outputConnected
    val portForwardingSession: IProperty<com.jetbrains.codeWithMe.model.SessionPortForwarding?> get() = _portForwardingSession
    /**
     * Input and output are exposed as IAsyncSignal, in line with their async flag set in the first
     * init block.
     */
    val input: IAsyncSignal<List<kotlin.Byte>> get() = _input
    val output: IAsyncSignal<List<kotlin.Byte>> get() = _output
    //initializer
    init {
        // optimizeNested is set on title and the five optional properties, but not on
        // portForwardingSession or the two signals.
        _title.optimizeNested = true
        _width.optimizeNested = true
        _scroll.optimizeNested = true
        _shared.optimizeNested = true
        _closed.optimizeNested = true
        _outputConnected.optimizeNested = true
        
        // The async flag is set on the five optional properties and both signals; title and
        // portForwardingSession keep the default.
        _width.async = true
        _scroll.async = true
        _shared.async = true
        _closed.async = true
        _outputConnected.async = true
        _input.async = true
        _output.async = true
    }
    
    init {
        // Each pair names a member and adds it as a child, so binding or unbinding the session
        // does the same to all nine members; origin is a plain enum value and is not registered.
        bindableChildren.add("title" to _title)
        bindableChildren.add("width" to _width)
        bindableChildren.add("scroll" to _scroll)
        bindableChildren.add("shared" to _shared)
        bindableChildren.add("closed" to _closed)
        bindableChildren.add("outputConnected" to _outputConnected)
        bindableChildren.add("portForwardingSession" to _portForwardingSession)
        bindableChildren.add("input" to _input)
        bindableChildren.add("output" to _output)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every member on its own indented line, in the same order as the wire format.
        printer.println("RdTerminalSession (")
        printer.indent {
            print("origin = "); origin.print(printer); println()
            print("title = "); _title.print(printer); println()
            print("width = "); _width.print(printer); println()
            print("scroll = "); _scroll.print(printer); println()
            print("shared = "); _shared.print(printer); println()
            print("closed = "); _closed.print(printer); println()
            print("outputConnected = "); _outputConnected.print(printer); println()
            print("portForwardingSession = "); _portForwardingSession.print(printer); println()
            print("input = "); _input.print(printer); println()
            print("output = "); _output.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdTerminalSession   {
        // Origin is passed through unchanged, while each reactive member is cloned with
        // deepClonePolymorphic and handed to the private constructor.
        return RdTerminalSession(
            origin,
            _title.deepClonePolymorphic(),
            _width.deepClonePolymorphic(),
            _scroll.deepClonePolymorphic(),
            _shared.deepClonePolymorphic(),
            _closed.deepClonePolymorphic(),
            _outputConnected.deepClonePolymorphic(),
            _portForwardingSession.deepClonePolymorphic(),
            _input.deepClonePolymorphic(),
            _output.deepClonePolymorphic()
        )
    }
}
