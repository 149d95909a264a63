/*
 * Stand-in for the store's commerce API (the real server can't be had): a plain JDK HTTP server on
 * 127.0.0.1 at a free port, answering exactly the payment endpoints the app's payment managers call,
 * and the placeholder image (placeholder.png beside this file) for media URLs (/media/...).
 * It keeps its own order state and every request (method, path, body). As a billing stand-in it
 * answers unpaid (402 payment_failed) unless a test's own call setPaid(orderId) says otherwise.
 */
package com.obvizo.v2.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class CommerceApiServer {

    data class Request(val method: String, val path: String, val body: String)

    /** A PayPal transaction: its order, where the approval returns to and the payer who approves it. */
    private class Transaction(val orderId: String, val returnUrl: String, val payerId: String)

    val requests = CopyOnWriteArrayList<Request>()
    private val paidOrders = ConcurrentHashMap.newKeySet<String>()
    private val slotErrorOrders = ConcurrentHashMap.newKeySet<String>()
    private val transactions = ConcurrentHashMap<String, Transaction>()
    private val counter = AtomicInteger()
    private val PAYMENT = Regex("/commerceapi/v1\\.3/front/payment/[^/]+/order/([^/]+)/(.+)")
    private var server: HttpServer? = null
    var baseUrl = ""
        private set

    /** Starts the server; returns its base URL (http://127.0.0.1:port). */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            start()
            baseUrl = "http://127.0.0.1:${address.port}"
        }
        return baseUrl
    }

    fun stop() = server?.stop(0)

    /** The billing side says the order is paid. */
    fun setPaid(orderId: String) = paidOrders.add(orderId)

    /** The order's delivery slot is taken: its payments answer 409 delivery_slot_unavailable. */
    fun setDeliverySlotUnavailable(orderId: String) = slotErrorOrders.add(orderId)

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().decodeToString()
        requests.add(Request(method, path, body))
        val params = if (body.isBlank()) JSONObject() else JSONObject(body)

        if (method == "GET" && path.startsWith("/media/")) {
            val png = File("stubs/com/obvizo/v2/stubs/placeholder.png").readBytes()
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.write(png)
            return
        }
        // PayPal's approval page: the payer approves and is sent back to the app.
        Regex("/paypal/approve/([^/]+)/").matchEntire(path)?.let { match ->
            val transaction = transactions[match.groupValues[1]] ?: return reply(exchange, 404, error("not_found"))
            exchange.responseHeaders.add("Location",
                "${transaction.returnUrl}&token=${match.groupValues[1]}&PayerID=${transaction.payerId}")
            return reply(exchange, 302, JSONObject())
        }
        Regex("/mercadopago/authorize/([^/]+)/").matchEntire(path)?.let { match ->
            return reply(exchange, 200, JSONObject().put("order", match.groupValues[1]).put("authorization", "waiting"))
        }

        val match = PAYMENT.matchEntire(path) ?: return reply(exchange, 404, error("not_found"))
        val orderId = match.groupValues[1]
        val action = match.groupValues[2]
        val paid = orderId in paidOrders
        if (method != "GET" && orderId in slotErrorOrders) {
            return reply(exchange, 409, error("delivery_slot_unavailable"))
        }
        val payment = JSONObject().put("id", "$orderId-${action.substringBefore('/')}")
        when {
            method == "POST" && action == "offline/pay/" ->
                reply(exchange, 200, payment.put("status", "PENDING"))
            method == "POST" && action == "sandbox/pay/" || method == "GET" && action == "cb/getPaymentStatus/" ->
                if (paid) reply(exchange, 200, payment.put("status", "PAID")) else reply(exchange, 402, unpaid(orderId))
            method == "POST" && action == "paypal/v2/transaction/" -> {
                val id = "PAYID-${counter.incrementAndGet()}"
                transactions[id] = Transaction(orderId, params.getString("return_url"), "PAYER-${counter.incrementAndGet()}")
                reply(exchange, 201, JSONObject().put("id", id).put("status", "PENDING")
                    .put("finalRedirectUrl", "$baseUrl/paypal/approve/$id/"))
            }
            method == "PATCH" && action.startsWith("paypal/v2/transaction/") -> {
                val transaction = transactions[action.split("/")[3]]
                if (transaction?.orderId != orderId || transaction.payerId != params.optString("payer_id")) {
                    reply(exchange, 400, error("invalid_payer"))
                } else if (paid) reply(exchange, 200, payment.put("status", "PAID")) else reply(exchange, 402, unpaid(orderId))
            }
            method == "POST" && action == "sca/cb/pay/" ->
                reply(exchange, 200, JSONObject().put("clientSecret", "pi_${counter.incrementAndGet()}_secret_$orderId"))
            method == "POST" && action == "mercadopago/pay/" ->
                if (paid) reply(exchange, 200, payment.put("status", "PAID"))
                else reply(exchange, 200, payment.put("status", "PENDING")
                    .put("finalRedirectUrl", "$baseUrl/mercadopago/authorize/$orderId/"))
            else -> reply(exchange, 404, error("not_found"))
        }
    }

    private fun error(code: String) = JSONObject().put("error", code)

    private fun unpaid(orderId: String) =
        error("payment_failed").put("message", "The payment of order $orderId was not received.")

    private fun reply(exchange: HttpExchange, status: Int, json: JSONObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
