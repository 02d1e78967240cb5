/*
 * Runs request classes through a Heard listener and checks the events it records and the result it
 * gets. Local refusals made before login or on bad input record only an error, and the server's
 * hit counts confirm no call was made. Actions the server does record "start" before their
 * outcome, and their effects show up in the server's orders, print jobs, operations and users.
 */
package com.brabelio.lib.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelio.AppTest;
import com.brabelio.lib.bean.Order;
import com.brabelio.lib.bean.UserInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ThreadRequestTest extends AppTest {
    /**
     * Sets the listener, submits the request and polls until the listener reports done, so events
     * and result are complete when read.
     */
    private <T> Heard<T> run(BaseRequest<?> request) throws InterruptedException {
        Heard<T> heard = new Heard<>();
        request.setListener(heard);
        request.submit();
        await(heard::done);
        return heard;
    }

    @Test
    public void refusalsSendNoRequest() throws Exception {
        // A lone error with no "start" marks a refusal made before any request. Server refusals,
        // as in actionsAreDoneByTheServer, begin with "start".
        assertEquals(Collections.singletonList("error:未登录,非法操作!"), run(new CreateOrderRequest(app, 49)).events);
        assertEquals(Collections.singletonList("error:请先登录"), run(new CreatePrintRequest(app, 201)).events);
        assertEquals(Collections.singletonList("error:请登录后再抽奖"), run(new InvestRequest(app, 5)).events);
        assertEquals(Collections.singletonList("error:请先登录"), run(new OperateRequest(app, "收藏")).events);
        assertEquals(Collections.singletonList("error:请正确填写用户名"), run(new ChangeUsernameRequest(app, " ")).events);
        login(1001, "student", "secret");
        assertEquals(Collections.singletonList("error:非法操作!"), run(new ChangeUsernameRequest(app, "new")).events);
        for (String action : new String[]{"create_order", "create_print", "invest", "operate", "change_username"}) {
            // The server counts every request by action before anything else, so a missing count
            // means no request of that kind ever arrived.
            assertNull(server.hits.get(action));
        }
    }

    @Test
    public void actionsAreDoneByTheServer() throws Exception {
        login(1001, "student", "secret");
        Heard<Order> order = run(new CreateOrderRequest(app, 99));
        assertEquals(Arrays.asList("start", "success"), order.events);
        assertEquals(99, server.orders.get(order.result.getOrder_id()).price);
        // 30 coins remaining after investing 20 means the user starts with 50. Asking 31 next
        // exceeds those 30, so the server refuses.
        assertEquals("剩余30金币", run(new InvestRequest(app, 20)).result);
        assertEquals(Arrays.asList("start", "error:金币不足"), run(new InvestRequest(app, 31)).events);
        assertEquals("打印任务已创建", run(new CreatePrintRequest(app, 201)).result);
        assertEquals(1, server.printJobs.size());
        assertEquals("操作成功", run(new OperateRequest(app, "收藏")).result);
        assertEquals("收藏", server.operations.get(0).operation());
    }

    @Test
    public void renameUsesTheServerSession() throws Exception {
        // LoginRequest goes through the server's login, which sets a sid cookie. change_username
        // looks the user up by that cookie rather than by user_id and password.
        Heard<UserInfo> login = run(new LoginRequest(app, 1002, "golden"));
        assertEquals("keyholder", login.result.getUsername());
        assertEquals("修改成功", run(new ChangeUsernameRequest(app, "goldkey")).result);
        assertEquals("goldkey", server.users.get(1002).username);
        // student is user 1001's name, so the server refuses it as taken.
        assertEquals(Arrays.asList("start", "error:用户名已存在"), run(new ChangeUsernameRequest(app, "student")).events);
    }
}
